/*
 * Reacts to fragment exceptions by showing the capture fragment's camera error dialog, but only
 * for a CameraException. The dialog call goes through the capture fragment's runOnUiThread rather
 * than being made directly.
 */
package com.talbetro.vddocumentcapture;

import com.zenratro.camera.CameraException;
import com.zenratro.fragment.DasFragment;
import com.zenratro.fragment.FragmentExceptionListener;

public final class CaptureExceptionListener implements FragmentExceptionListener {

    /* Fragment reference. */
    public final DocumentCaptureFragment captureFragment;

    /**
     * Constructor.
     *
     * @param captureFragment the reference to the capture fragment.
     */
    public CaptureExceptionListener(DocumentCaptureFragment captureFragment) {
        this.captureFragment = captureFragment;
    }

    @Override
    public final void onException(DasFragment fragment, Throwable exception) {
        // Any other throwable, including runtime ones, falls through with no dialog and no
        // logging.
        if (exception instanceof CameraException) {
            this.captureFragment.runOnUiThread(() -> {
                this.captureFragment.showCameraErrorDialog();
            });
        }
    }
}

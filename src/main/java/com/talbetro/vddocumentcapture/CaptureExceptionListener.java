package com.talbetro.vddocumentcapture;

import com.zenratro.camera.CameraException;
import com.zenratro.fragment.DasFragment;
import com.zenratro.fragment.FragmentExceptionListener;

public final class CaptureExceptionListener implements FragmentExceptionListener {

    /* Activity reference. */
    public final DocumentCaptureFragment activity;

    /**
     * Constructor.
     *
     * @param activity the reference to the capture fragment.
     */
    public CaptureExceptionListener(DocumentCaptureFragment activity) {
        this.activity = activity;
    }

    @Override
    public final void onException(DasFragment fragment, Throwable exception) {
        // Only CameraException triggers the error dialog. Every other exception is ignored here.
        if (exception instanceof CameraException) {
            this.activity.runOnUiThread(() -> {
                // Dialogs must be shown on the UI thread, and onException may be called from
                // another thread.
                this.activity.showCameraErrorDialog();
            });
        }
    }
}

/*
 * Called back once the camera parameters have been applied. It moves to the fragment's UI thread
 * and runs StartCameraRunnable there.
 */
package com.talbetro.vdphotoselfiecapture;

import com.zenratro.camera.CameraAction;

public final class StartCameraAction implements CameraAction {
    public final SelfieCameraAdapter adapter;

    public StartCameraAction(final SelfieCameraAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void execute(final boolean success) {
        this.adapter.fragment.runOnUiThread(new StartCameraRunnable(this));
    }
}

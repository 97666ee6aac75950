/*
 * Runs on the UI thread after the camera parameters are applied. It marks the capture fragment's
 * detector as ready, then restarts detection.
 */
package com.talbetro.vdphotoselfiecapture;

public final class StartCameraRunnable implements Runnable {
    public final StartCameraAction callback;

    public StartCameraRunnable(final StartCameraAction callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.adapter.fragment.detectorReady.set(true);

        this.callback.adapter.fragment.restartDetection();
    }
}

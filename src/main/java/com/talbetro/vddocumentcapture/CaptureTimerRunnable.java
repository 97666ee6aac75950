/*
 * Polls the fragment's timer handler until analysis becomes active, then restarts the shutter
 * timeout for the current side.
 */
package com.talbetro.vddocumentcapture;

public final class CaptureTimerRunnable implements Runnable {
    public final DocumentCaptureFragment owner;

    public CaptureTimerRunnable(DocumentCaptureFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (this.owner.analysisActive.get()) {
            DocumentCaptureFragment fragment = this.owner;
            if (fragment.shutterButtonShow) {
                if (!fragment.useAllDocuments) {
                    fragment.handler.removeCallbacks(fragment.shutterTimeoutTask);
                    fragment.shutterTimedOut.set(false);
                    fragment.hideShutterButton();
                    // The delay is per side and given in seconds: a shutterObverseSeconds of 5
                    // posts the task 5000 ms later. The removeCallbacks call above keeps only one
                    // timeout pending.
                    long delay = (fragment.currentDocumentState().obverseSide ? fragment.shutterObverseSeconds : fragment.shutterReverseSeconds) * 1000L;
                    fragment.handler.postDelayed(fragment.shutterTimeoutTask, delay);
                }
            }
        } else {
            // Reposts itself every timerResolution until analysisActive is true. After that it
            // never reschedules, even when no timeout is restarted.
            this.owner.timerHandler.postDelayed(this, this.owner.timerResolution);
        }

    }
}

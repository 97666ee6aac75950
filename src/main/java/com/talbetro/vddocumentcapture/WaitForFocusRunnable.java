/*
 * Polls every timerResolution until analysis is active. It then posts advancedTimeoutTask after
 * the current side's advanced delay and clears analysisActive.
 */
package com.talbetro.vddocumentcapture;

public final class WaitForFocusRunnable implements Runnable {
    public final DocumentCaptureFragment owner;

    public WaitForFocusRunnable(DocumentCaptureFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (this.owner.analysisActive.get()) {
            this.owner.timerHandler.removeCallbacks(this);
            DocumentCaptureFragment fragment = this.owner;
            // Delays are in seconds: an obverse delay of 3 posts the task 3000 ms later.
            long delay = (fragment.currentDocumentState().obverseSide ? fragment.advancedObverseDelay : fragment.advancedReverseDelay) * 1000L;
            fragment.handler.postDelayed(fragment.advancedTimeoutTask, delay);
            this.owner.analysisActive.set(false);
        } else {
            this.owner.timerHandler.postDelayed(this, this.owner.timerResolution);
        }

    }
}

/*
 * Shows or hides the manual shutter button according to capture progress, but only after the
 * shutter has timed out and only in states that allow manual capture.
 */
package com.talbetro.vddocumentcapture;

import android.view.View;

public final class ViewStateRunnable implements Runnable {
    public final DocumentCaptureFragment host;
    public final int progress;

    public ViewStateRunnable(DocumentCaptureFragment host, int progress) {
        this.host = host;
        this.progress = progress;
    }

    @Override
    public final void run() {
        CalculationState state = this.host.currentDocumentState();
        if (state.allowsManualCapture) {
            boolean timedOut = this.host.shutterTimedOut.get();
            // Progress below 25 with the button gone brings it back, resetting the overlay and
            // posting the hint popup when shutterButtonShow is set. Progress above 80 hides it.
            // Values from 25 to 80 leave it as it is.
            if (timedOut && this.host.shutterButton.getVisibility() == View.GONE && this.progress < 25) {
                this.host.overlayView.reset();
                if (this.host.shutterButtonShow) {
                    this.host.runOnUiThread(new ShowPopupRunnable(this.host));
                }

                this.host.shutterButton.setVisibility(View.VISIBLE);
            }

            if (timedOut && this.host.shutterButton.getVisibility() == View.VISIBLE && this.progress > 80) {
                this.host.hideShutterButton();
            }
        }

    }
}

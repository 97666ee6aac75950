/*
 * Hands a ShowOverlayRunnable for the held fragment to the fragment's runOnUiThread, so running
 * this task only schedules the overlay work and does not do it directly.
 */
package com.talbetro.vddocumentcapture;

public final class ActivityRefreshRunnable implements Runnable {

    /* Fragment reference. */
    public final DocumentCaptureFragment fragment;

    /**
     * Constructor.
     *
     * @param fragment the fragment to refresh.
     */
    public ActivityRefreshRunnable(DocumentCaptureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.runOnUiThread(new ShowOverlayRunnable(this.fragment));
    }
}

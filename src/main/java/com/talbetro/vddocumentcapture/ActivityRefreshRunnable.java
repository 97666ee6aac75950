package com.talbetro.vddocumentcapture;

public final class ActivityRefreshRunnable implements Runnable {

    /* Activity reference. */
    public final DocumentCaptureFragment activity;

    /**
     * Constructor.
     *
     * @param activity the activity to refresh.
     */
    public ActivityRefreshRunnable(DocumentCaptureFragment activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // This may run off the UI thread, so the overlay update is posted to the UI thread.
        this.activity.runOnUiThread(new ShowOverlayRunnable(this.activity));
    }
}

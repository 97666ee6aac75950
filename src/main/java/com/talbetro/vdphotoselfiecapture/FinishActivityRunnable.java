/*
 * Wraps the call that finishes the selfie activity in a Runnable, so it can be posted and run
 * later.
 */
package com.talbetro.vdphotoselfiecapture;

public final class FinishActivityRunnable implements Runnable {
    public final SelfieActivity activity;

    public FinishActivityRunnable(final SelfieActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Finish the current activity.
        this.activity.finish();
    }
}

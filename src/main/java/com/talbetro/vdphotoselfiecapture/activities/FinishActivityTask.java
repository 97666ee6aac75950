/*
 * Runnable that finishes the SelfieTutorialActivity it holds. Both the tutorial activity and its
 * receiver pass it to broadcastIntent.
 */
package com.talbetro.vdphotoselfiecapture.activities;

public final class FinishActivityTask implements Runnable {

    public final SelfieTutorialActivity tutorialActivity;

    public FinishActivityTask(SelfieTutorialActivity tutorialActivity) {
        this.tutorialActivity = tutorialActivity;
    }

    @Override
    public final void run() {
        tutorialActivity.finish();
    }
}

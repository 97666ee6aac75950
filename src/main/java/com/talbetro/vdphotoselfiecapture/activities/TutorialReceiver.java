/*
 * Turns the two broadcasts SelfieTutorialActivity registers for into the activity's own
 * tutorialFinished broadcast, each paired with a FinishActivityTask that finishes the activity.
 * The fragment's completion passes its boolean extra through, while a force stop always sends
 * false. Any other action is ignored.
 */
package com.talbetro.vdphotoselfiecapture.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class TutorialReceiver extends BroadcastReceiver {

    public final SelfieTutorialActivity tutorialActivity;

    public TutorialReceiver(SelfieTutorialActivity tutorialActivity) {
        this.tutorialActivity = tutorialActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "com.zenratro.selfieCapture.selfieTutorialFragment.tutorialFinished": {
                // An intent without the extra counts as true, so the fragment must send an
                // explicit false for false to be forwarded.
                boolean finishActivityFromTutorial = intent.getBooleanExtra("com.zenratro.selfieCapture.selfieTutorialFragment.tutorialFinished", true);
                FinishActivityTask finishActivityTask = new FinishActivityTask(tutorialActivity);
                Intent finishIntent = new Intent("com.zenratro.selfieCapture.selfieTutorialActivity.tutorialFinished");
                finishIntent.putExtra("com.zenratro.selfieCapture.selfieTutorialActivity.tutorialFinished", finishActivityFromTutorial);
                tutorialActivity.broadcastIntent(finishIntent, finishActivityTask);
                break;
            }
            case "com.talbetro.selfieCapture.forceStop": {
                FinishActivityTask finishActivityTask = new FinishActivityTask(tutorialActivity);
                Intent finishIntent = new Intent("com.zenratro.selfieCapture.selfieTutorialActivity.tutorialFinished");
                // A forced stop reports false whatever the tutorial's progress, matching the back
                // button.
                finishIntent.putExtra("com.zenratro.selfieCapture.selfieTutorialActivity.tutorialFinished", false);
                tutorialActivity.broadcastIntent(finishIntent, finishActivityTask);
                break;
            }
        }
    }
}

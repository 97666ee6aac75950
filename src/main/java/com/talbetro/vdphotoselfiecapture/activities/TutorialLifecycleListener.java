/*
 * Forwards lifecycle callbacks of its SelfieTutorialActivity to the activity's own methods: create
 * initializes the screen, resume and pause start and stop the tutorial, and destroy drops the
 * receiver reference.
 */
package com.talbetro.vdphotoselfiecapture.activities;

import android.os.Bundle;

import com.zenratro.activity.ActivityLifecycleAdapter;
import com.zenratro.activity.DasActivity;

public final class TutorialLifecycleListener extends ActivityLifecycleAdapter {

    public final SelfieTutorialActivity tutorialActivity;

    public TutorialLifecycleListener(SelfieTutorialActivity tutorialActivity) {
        this.tutorialActivity = tutorialActivity;
    }

    @Override
    public final void onCreated(DasActivity dasActivity, Bundle savedInstanceState) {
        tutorialActivity.initializeScreen();
    }

    @Override
    public final void onDestroyed(DasActivity dasActivity) {
        // The receiver is rebuilt by initializeScreen on the next creation.
        tutorialActivity.tutorialReceiver = null;
    }

    @Override
    public final void onPaused(DasActivity dasActivity) {
        tutorialActivity.pauseTutorial();
    }

    @Override
    public final void onResumed(DasActivity dasActivity) {
        tutorialActivity.resumeTutorial();
    }
}

/*
 * Ends the tutorial when its button is clicked. It broadcasts, through the fragment's
 * broadcastIntent, an intent whose action and boolean extra share one name, with the extra set to
 * true.
 */
package com.talbetro.vdphotoselfiecapture;

import android.content.Intent;
import android.view.View;

/**
 * Class to control when the Finish button is clicked to exit the tutorial
 */
public final class TutorialFinishedClickListener implements View.OnClickListener {
    public final SelfieTutorialFragment fragment;

    public TutorialFinishedClickListener(SelfieTutorialFragment selfieTutorialFragment) {
        fragment = selfieTutorialFragment;
    }

    @Override
    public void onClick(final View v) {
        moveToSlides();
    }

    private void moveToSlides() {
        Intent intent = new Intent("com.zenratro.selfieCapture.selfieTutorialFragment.tutorialFinished");
        // Receivers read this extra under the same string as the action.
        intent.putExtra("com.zenratro.selfieCapture.selfieTutorialFragment.tutorialFinished", true);
        fragment.broadcastIntent(intent);
    }
}

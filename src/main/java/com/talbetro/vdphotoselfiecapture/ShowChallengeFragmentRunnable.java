package com.talbetro.vdphotoselfiecapture;

import androidx.fragment.app.Fragment;

/**
 * Switches to the review fragment unless it is already showing.
 */
public final class ShowChallengeFragmentRunnable implements Runnable {
    public final SelfieActivity activity;

    public ShowChallengeFragmentRunnable(final SelfieActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Add "Show Selfie Frame" fragment.
        final Fragment fragment = new ShowSelfieFragment();
        // This assumes a fragment is already in the container; a null result would throw on
        // getClass().
        final Fragment previousFragment = this.activity.getSupportFragmentManager().findFragmentById(R.id.vd_photo_container);
        // Handle the current action.
        this.activity.getSelfieViewModel().setCurrentAction(ShowSelfieFragment.class);
        // Assign a new lifecycle for the fragment.
        if (previousFragment.getClass() != ShowSelfieFragment.class) {
            // Start the fragment.
            this.activity.startFragment(R.id.vd_photo_container, fragment);
        }
    }
}

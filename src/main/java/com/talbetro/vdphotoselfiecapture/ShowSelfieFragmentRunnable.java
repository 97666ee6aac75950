/*
 * Puts a new SelfieCaptureFragment into the photo container and records that class as the view
 * model's current action. If the container already holds a SelfieCaptureFragment, a fragment
 * transaction replaces it with the fresh instance. Otherwise the activity's own startFragment adds
 * the new fragment.
 */
package com.talbetro.vdphotoselfiecapture;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public final class ShowSelfieFragmentRunnable implements Runnable {
    public final SelfieActivity activity;

    public ShowSelfieFragmentRunnable(final SelfieActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Add "Selfie Recognition" fragment.
        final Fragment fragment = new SelfieCaptureFragment();
        // Handle fragment manually.
        final FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
        // This is null when the container holds no fragment, and that case falls through to the
        // startFragment path.
        final Fragment previousFragment = fragmentManager.findFragmentById(R.id.vd_photo_container);
        // Handle the current action.
        this.activity.getSelfieViewModel().setCurrentAction(SelfieCaptureFragment.class);
        // Assign a new lifecycle for the fragment.
        if (previousFragment != null && previousFragment.getClass() == SelfieCaptureFragment.class) {
            // Perform replacement.
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.vd_photo_container, fragment)
                    .commit();
        } else {
            // Add "Selfie Recognition" fragment.
            this.activity.startFragment(R.id.vd_photo_container, fragment);
        }
    }
}

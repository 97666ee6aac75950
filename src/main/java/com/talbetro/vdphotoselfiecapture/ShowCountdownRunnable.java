/*
 * Shows the countdown views that match the fragment's orientation, then calls animateCountdown. In
 * landscape that means the left and right labels; otherwise it is the single text view. If the
 * fragment has no activity, it returns before touching any view.
 */
package com.talbetro.vdphotoselfiecapture;

import android.view.View;

/**
 * Shows and animates the countdown labels while the picture is being taken.
 */
public final class ShowCountdownRunnable implements Runnable {
    public final SelfieCaptureFragment fragment;

    public ShowCountdownRunnable(final SelfieCaptureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.getActivity() == null) {
            return;
        }
        if (fragment.landscape) {
            SelfieCaptureFragment.setVisibilityIfChanged(fragment.landscapeCountdownLeft, View.VISIBLE);
            SelfieCaptureFragment.setVisibilityIfChanged(fragment.landscapeCountdownRight, View.VISIBLE);
        } else {
            SelfieCaptureFragment.setVisibilityIfChanged(fragment.countdownTextView, View.VISIBLE);
        }
        // This runs on every call, even when the labels were already visible, so each run starts
        // the animation again.
        fragment.animateCountdown();
    }
}

/*
 * Hides the arrow container, step text and animation view of a SelfieCaptureFragment when run. It
 * returns without touching them once the fragment has no activity, so a run that arrives after the
 * fragment detaches has no effect.
 */
package com.talbetro.vdphotoselfiecapture;

import android.view.View;

/**
 * Removes the challenge guidance (arrows, step number and help animation) when the challenge
 * video ends.
 */
public final class EndCaptureUiRunnable implements Runnable {
    public final SelfieCaptureFragment fragment;

    public EndCaptureUiRunnable(final SelfieCaptureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.maskArrowContainer.setVisibility(View.INVISIBLE);
        fragment.ngasStepText.setVisibility(View.INVISIBLE);
        fragment.gifImageView.setVisibility(View.INVISIBLE);
    }
}

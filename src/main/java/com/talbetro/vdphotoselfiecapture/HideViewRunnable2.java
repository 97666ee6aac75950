package com.talbetro.vdphotoselfiecapture;

import android.view.View;

/** Runnable that hides the positionOrSmileText view while the fragment is attached
 * to an activity. */
public final class HideViewRunnable2 implements Runnable {

    public final SelfieCaptureFragment fragment;

    /**
     * Creates a new HideViewRunnable2.
     * @param fragment fragment that is holding the positionOrSmileText view that is going to be hidden.
     */
    public HideViewRunnable2(final SelfieCaptureFragment fragment) {

        this.fragment = fragment;
    }


    @Override
    public final void run() {

        // Does nothing once the fragment is detached, since getActivity() then returns null.
        if (this.fragment.getActivity() != null) {

            this.fragment.positionOrSmileText.setVisibility(View.GONE);
        }
    }
}

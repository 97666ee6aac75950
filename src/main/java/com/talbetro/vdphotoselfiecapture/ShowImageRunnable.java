/*
 * Shows the fragment's tick view only when its tickShow flag is set; otherwise the view keeps
 * whatever visibility it had.
 */
package com.talbetro.vdphotoselfiecapture;

import android.view.View;

public final class ShowImageRunnable implements Runnable {

    public final SelfieCaptureFragment fragment;

    public ShowImageRunnable(SelfieCaptureFragment fragment) {
       this.fragment = fragment;
    }

    @Override
    public final void run() {
        if(fragment.tickShow) {
            fragment.tickView.setVisibility(View.VISIBLE);
        }
    }
}

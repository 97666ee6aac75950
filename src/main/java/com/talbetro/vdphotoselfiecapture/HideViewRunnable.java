/*
 * Posted to the UI thread by GifLoadListener after a failed load; it hides the GIF view with GONE,
 * so it takes no layout space.
 */
package com.talbetro.vdphotoselfiecapture;

import android.view.View;

public final class HideViewRunnable implements Runnable {

    public final GifLoadListener listener;

    public HideViewRunnable(GifLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.holder.fragment.gifImageView.setVisibility(View.GONE);
    }
}

/*
 * Shows the fragment's pop-up window centered over its root view, with no offset, wrapped in a
 * Runnable that can be posted and run later.
 */
package com.talbetro.vdphotoselfiecapture;

import android.view.Gravity;

public final class ShowPopupRunnable implements Runnable {
    public final ShowSelfieFragment fragment;

    public ShowPopupRunnable(final ShowSelfieFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Show pop-up.
        this.fragment.popupWindow.showAtLocation(this.fragment.rootView, Gravity.CENTER, 0, 0);
    }
}

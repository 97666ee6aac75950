/*
 * Dismisses the fragment's pop-up window through AppUtil, wrapped in a Runnable so the dismissal
 * can be posted and run later.
 */
package com.talbetro.vdphotoselfiecapture;

import com.zenratro.util.AppUtil;

public final class DismissDialogRunnable implements Runnable {
    public final ShowSelfieFragment fragment;

    public DismissDialogRunnable(final ShowSelfieFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Dismiss pop-up.
        AppUtil.dismiss(this.fragment.popupWindow);
    }
}

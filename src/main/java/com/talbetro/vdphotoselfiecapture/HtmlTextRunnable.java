/*
 * Parses an HTML string in legacy mode and stores the result in the fragment's overlay state,
 * setting textUpdated to mark the text as changed.
 */
package com.talbetro.vdphotoselfiecapture;

import androidx.core.text.HtmlCompat;

public final class HtmlTextRunnable implements Runnable {
    public final SelfieCaptureFragment fragment;
    public final String text;

    public HtmlTextRunnable(SelfieCaptureFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public final void run() {
        FragmentViewState viewState = fragment.overlayState;
        viewState.textUpdated = true;
        viewState.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }
}

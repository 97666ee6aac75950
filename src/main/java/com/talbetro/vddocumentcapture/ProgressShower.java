/*
 * Sets the overlay's document image view back to VISIBLE, undoing ProgressHider's GONE; as a view
 * change it belongs on the UI thread.
 */
package com.talbetro.vddocumentcapture;

import android.view.View;

/**
 * Shows the document image view.
 */
public final class ProgressShower implements Runnable {

    public final DocumentOverlayView fragment;

    public ProgressShower(DocumentOverlayView fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.documentImageView.setVisibility(View.VISIBLE);
    }
}

/*
 * Sets the overlay's document image view to GONE, so it stops taking layout space; ProgressShower
 * reverses this.
 */
package com.talbetro.vddocumentcapture;

import android.view.View;

/**
 * Hides the document image view.
 */
public final class ProgressHider implements Runnable {

    public final DocumentOverlayView fragment;

    public ProgressHider(DocumentOverlayView fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.documentImageView.setVisibility(View.GONE);
    }
}

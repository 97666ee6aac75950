/*
 * Makes the capture overlay's rectangle visible again, undoing HideOverlayRunnable; it changes
 * only that view's visibility.
 */
package com.talbetro.vddocumentcapture;

import android.view.View;

public final class ShowOverlayRunnable implements Runnable {
    public final DocumentCaptureFragment owner;

    public ShowOverlayRunnable(DocumentCaptureFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.overlayView.rectangleView.setVisibility(View.VISIBLE);
    }
}

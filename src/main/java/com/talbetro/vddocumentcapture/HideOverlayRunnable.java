/*
 * Makes the capture overlay's rectangle invisible while it keeps its space in the layout;
 * ShowOverlayRunnable undoes this.
 */
package com.talbetro.vddocumentcapture;

import android.view.View;

public final class HideOverlayRunnable implements Runnable {
    public final DocumentCaptureFragment owner;

    public HideOverlayRunnable(DocumentCaptureFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.overlayView.rectangleView.setVisibility(View.INVISIBLE);
    }
}

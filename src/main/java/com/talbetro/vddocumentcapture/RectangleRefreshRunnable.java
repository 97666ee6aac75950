/*
 * Holds the arguments of one overlay frame update and passes them on when run. The region and size
 * are kept as the given objects, not copied, so changes made to them before it runs are drawn.
 */
package com.talbetro.vddocumentcapture;

import android.graphics.Point;
import android.graphics.Rect;

import androidx.fragment.app.FragmentActivity;

/**
 * Redraws the document frame of the overlay with its current colour.
 */
public final class RectangleRefreshRunnable implements Runnable {
    public final DocumentOverlayView overlay;
    public final FragmentActivity activity;
    public final Rect region;
    public final Point size;

    public RectangleRefreshRunnable(DocumentOverlayView overlay, FragmentActivity activity, Rect region, Point size) {
        this.overlay = overlay;
        this.activity = activity;
        this.region = region;
        this.size = size;
    }

    @Override
    public final void run() {
        overlay.updateDocumentOverlay(activity, region, size);
    }
}

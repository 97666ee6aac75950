/*
 * Runnable that hands one Rect, fixed at construction, to the capture fragment's rectangle view
 * when it runs.
 */
package com.talbetro.vdphotoselfiecapture;

import android.graphics.Rect;

import com.talbetro.vdphotoselfiecapture.other.RectangleView;

/**
 * Draws rectangle on image image
 **/
public final class RectangleUpdateTask implements Runnable {
    public final SelfieCaptureFragment selfieFragment;
    public final Rect rect;

    public RectangleUpdateTask(SelfieCaptureFragment selfieCaptureFragment, Rect rect) {
        this.selfieFragment = selfieCaptureFragment;
        this.rect = rect;
    }

    @Override
    public void run() {
        RectangleView rectangleView = selfieFragment.rectangleView;
        // If the fragment has no rectangle view at run time, the rect is dropped.
        if (rectangleView != null) {
            rectangleView.setRect(rect);
        }
    }
}

/*
 * Draws a stroked circle over each stored rectangle. The list is copied under a lock and a redraw
 * is posted, so it can be replaced off the UI thread while onDraw reads it under the same lock.
 */
package com.talbetro.vddocumentcapture.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Circles the light reflections found on the document.
 */
public class LightSpotsView extends View {

    private final Paint paint = new Paint();
    private final List<Rect> rects = new ArrayList<>();

    public LightSpotsView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6f);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
    }

    public void setColor(final int color) {
        paint.setColor(color);
        postInvalidate();
    }

    /**
     * The spots to circle; an empty list clears them.
     */
    public void setRects(final List<Rect> spots) {
        synchronized (rects) {
            rects.clear();
            // The caller's list is copied, so later changes to it are not drawn; spots must not be
            // null.
            rects.addAll(spots);
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        synchronized (rects) {
            for (Rect rect : rects) {
                // The radius is half the longer side, so a 40 × 20 spot gets a circle of radius 20
                // around its centre.
                final float radius = Math.max(rect.width(), rect.height()) / 2f;
                canvas.drawCircle(rect.exactCenterX(), rect.exactCenterY(), radius, paint);
            }
        }
    }
}

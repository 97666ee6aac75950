/*
 * Draws a green outline of one stored rectangle. setRect redraws at once through invalidate, so it
 * must be called on the UI thread.
 */
package com.talbetro.vddocumentcapture.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Outlines the rectangle where the document was detected.
 */
public class Rectangle extends View {

    private final Paint paint = new Paint();
    private Rect rect;

    public Rectangle(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setColor(Color.GREEN);
    }

    /**
     * The rectangle to outline; null clears it.
     */
    public void setRect(final Rect rect) {
        // A copy is kept, so the caller can reuse or change its Rect without moving the outline.
        this.rect = rect == null ? null : new Rect(rect);
        invalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (rect != null) {
            canvas.drawRect(rect, paint);
        }
    }
}

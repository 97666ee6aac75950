/*
 * Draws a stroked oval fitted from a rectangle and an aspect ratio, and nothing visible when no
 * rectangle is set. setRect recomputes the oval and invalidates only when it changes. The colour
 * and ratio setters take effect only on the next redraw or setRect call.
 */
package com.talbetro.vdphotoselfiecapture.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zenratro.graphics.RectUtils;

public class RectangleView extends View {

    public RectF ovalRect = null;
    public float ratio = 1f;

    public int strokeColor = Color.parseColor("#00CC00");
    public final Paint paint = new Paint();

    public RectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        strokeColor = color;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setRect(Rect rect) {
        if (rect != null) {
            // The oval keeps the rectangle's left edge and width, while its height becomes height
            // / ratio, centred vertically. For example, rect 0,0,400,600 with ratio 1.5 gives top
            // 100 and bottom 500.
            float ratio = 1f / this.ratio * 1f;
            int left = Math.round(rect.left + rect.width() * 0f / 2);
            int top = Math.round(rect.top + rect.height() * (1f - ratio) / 2);
            int right = left + Math.round(rect.width() * 1f);
            int bottom = top + Math.round(rect.height() * ratio);
            RectF newRect = new RectF(left, top, right, bottom);
            if (!RectUtils.safeEquals(ovalRect, newRect)) {
                this.invalidate();
                this.ovalRect = newRect;
            }
        } else if (ovalRect != null) {
            this.invalidate();
            this.ovalRect = null;
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (ovalRect != null) {
            paint.setColor(strokeColor);
            paint.setStrokeWidth(12);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawOval(ovalRect, paint);
        } else {
            // With no oval the view paints only a transparent fill.
            paint.setColor(Color.TRANSPARENT);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawRect(0, 0, getRight(), getBottom(), paint);
        }
    }
}

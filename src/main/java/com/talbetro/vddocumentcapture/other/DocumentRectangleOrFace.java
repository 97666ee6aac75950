/*
 * Outlines a rectangle with a rounded stroke and fades the stroke color from the previous color to
 * the new one. showHighlight does its work on the UI thread: it sets the bounds, shape, corner
 * radius and stroke width, then starts a 500 ms ObjectAnimator on the paint's color.
 * ViewInvalidateListener redraws the view on every animator frame. draw outlines the bounds as an
 * oval for FACE_OVAL and as a rounded rectangle otherwise.
 */
package com.talbetro.vddocumentcapture.other;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.fragment.app.FragmentActivity;

import com.zenratro.display.DisplayUtils;

/**
 * View that draws a rounded rectangle or oval outline whose color change is animated.
 */
public class DocumentRectangleOrFace extends View {
    public final Paint paint = new Paint();
    public RectF bounds;
    public int cornerRadius = 0;
    public OverlayShape shape;
    public int color = Color.WHITE;

    public DocumentRectangleOrFace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param color outline color
     * @param rect rectangle to outline
     */
    public final void showHighlight(int color, Rect rect, @ColorInt int bad_color, final FragmentActivity activity) {
        activity.runOnUiThread(() -> {
            final int from = this.color;
            final Context context = activity.getApplicationContext();

            this.color = color;
            paint.setStyle(Paint.Style.STROKE);

            this.cornerRadius = DisplayUtils.getSizeInPixels(context, 20f);
            final int strokeThickness = DisplayUtils.getSizeInPixels(context, 6.6667f);

            paint.setStrokeWidth(strokeThickness);
            bounds = new RectF(rect);
            shape = OverlayShape.ROUNDED_RECTANGLE;

            // Color.WHITE is -1, so white always animates, even from white. For any other
            // unchanged color the paint keeps whatever color it last had.
            if (this.color == -1 || this.color != from) {
                ObjectAnimator anim = ObjectAnimator.ofObject(paint, "color", new ArgbEvaluator(), from, this.color);

                anim.setDuration(500);
                anim.addUpdateListener(new ViewInvalidateListener(DocumentRectangleOrFace.this));
                anim.start();
            }
        });
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);

        // Nothing is drawn until showHighlight has set bounds.
        if (bounds != null) {
            if (shape == OverlayShape.FACE_OVAL) {
                canvas.drawOval(bounds, paint);
            } else {
                // The same radius is used on both axes, so the corners are circular.
                final float rx = cornerRadius;
                final float ry = rx;
                canvas.drawRoundRect(bounds, rx, ry, paint);
            }
        }
    }

    public int getColor() {
        return color;
    }
}

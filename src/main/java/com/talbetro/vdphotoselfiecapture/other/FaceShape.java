/*
 * Strokes the face guide outline, either as an oval filling the given bounds or as a face-like
 * curve centred in the view. updateShape stores the new bounds and colour and may start a colour
 * animation. During that animation, FaceShapeAnimationListener invalidates the view on each frame
 * so draw repaints with the animating paint colour. The non-oval outline uses the same geometry as
 * TranslucentLayer's cut-out.
 */
package com.talbetro.vdphotoselfiecapture.other;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class FaceShape extends View {

    public final Paint strokePaint = new Paint();
    public RectF shapeBounds = null;
    public Path shapePath = new Path();
    public boolean isOval = true;
    public int color = Color.WHITE;

    public FaceShape(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getColor() {
        return color;
    }

    public void setIsFaceShapeOval(boolean isOval) {
        this.isOval = isOval;
    }

    public final void updateShape(int color, Rect shapeBounds, int screenWidth) {
        int oldColor = this.color;
        this.color = color;
        strokePaint.setStyle(Paint.Style.STROKE);
        // Stroke width scales from 20 px on a 1080 px wide screen; for example, 720 gives 720 /
        // 1080 * 20 ≈ 13.3 px.
        strokePaint.setStrokeWidth(screenWidth / 1080f * 20f);
        this.shapeBounds = new RectF(shapeBounds);
        // The colour animates from the old to the new value over 500 ms when it changes. It also
        // animates whenever the new colour is white, even if it was already white.
        if (this.color != oldColor || this.color == Color.WHITE) {
            ObjectAnimator animator = ObjectAnimator.ofObject(strokePaint, "color", new ArgbEvaluator(), oldColor, this.color);
            animator.setDuration(500);
            animator.addUpdateListener(new FaceShapeAnimationListener(this));
            animator.start();
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
        // Nothing is drawn until updateShape has supplied bounds.
        if (shapeBounds == null) {
            return;
        }
        if (isOval) {
            canvas.drawOval(shapeBounds, strokePaint);
        } else {
            // Only the bounds' width is used: the height is 4/3 of it and the outline is centred
            // in the view. For example, width 300 in a 1080 × 1920 view gives height 400, left 390
            // and top 760.
            float faceWidth = shapeBounds.width();
            float faceHeight = faceWidth * 4 / 3;
            float marginLeft = (this.getWidth() - faceWidth) / 2;
            float marginTop = (this.getHeight() - faceHeight) / 2;

            shapePath = new Path();
            // Starts at the right edge 37% of the way down and traces four cubic curves: to the
            // bottom centre, up the left side, over the top, and back to the start.
            shapePath.moveTo(marginLeft + faceWidth, marginTop + faceHeight * 0.37f);
            shapePath.cubicTo(marginLeft + faceWidth, marginTop + faceHeight * 0.718f, marginLeft + faceWidth * 0.776f, marginTop + faceHeight, marginLeft + faceWidth * 0.5f, marginTop + faceHeight);
            shapePath.cubicTo(marginLeft + faceWidth * 0.224f, marginTop + faceHeight, marginLeft, marginTop + faceHeight * 0.718f, marginLeft, marginTop + faceHeight * 0.37f);
            shapePath.cubicTo(marginLeft, marginTop + faceHeight * 0.022f, marginLeft + faceWidth * 0.234f, marginTop, marginLeft + faceWidth * 0.51f, marginTop);
            shapePath.cubicTo(marginLeft + faceWidth * 0.786f, marginTop, marginLeft + faceWidth, marginTop + faceHeight * 0.022f, marginLeft + faceWidth, marginTop + faceHeight * 0.37f);

            canvas.drawPath(shapePath, strokePaint);
        }
    }
}

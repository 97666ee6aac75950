/*
 * Paints a translucent background over the whole view and erases a face-shaped hole in it. The
 * hole is an oval matching the reference rectangle or a face curve centred in the view.
 * setReferenceRect invalidates only when the rounded edges change, while setBackgroundColor and
 * setIsFaceShapeOval only store values read by the next onDraw. The face curve repeats FaceShape's
 * geometry so the hole lines up with that outline.
 */
package com.talbetro.vdphotoselfiecapture.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talbetro.vdphotoselfiecapture.R;

public class TranslucentLayer extends View {

    public Paint backgroundPaint = new Paint();
    public Paint clearPaint = new Paint();
    public RectF referenceRect = null;
    public final RectF emptyRect = new RectF(0, 0, 0, 0);
    public boolean isOval = true;
    public Path facePath = new Path();
    /**
     * Read from resources at construction and replaced by setBackgroundColor.
     */
    public int backgroundColorValue = getResources().getColor(R.color.vd_photo_transparent_grey);

    public TranslucentLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A hardware layer gives the view its own buffer, so the CLEAR mode in onDraw erases this
        // view's pixels and lets whatever lies beneath show through the hole.
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    public int getBackgroundColor() {
        return backgroundColorValue;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Overrides View's method without calling it, so the value is used only when this view
        // draws itself, and no redraw is requested here.
        this.backgroundColorValue = color;
    }

    public void setIsFaceShapeOval(boolean isOval) {
        this.isOval = isOval;
    }

    public void setReferenceRect(Rect newReferenceRect) {
        // Check if there'd be any kind of update in the object before applying it
        // and forcing unnecessary rendering on the screen
        if ((newReferenceRect != null || referenceRect != null)
                && (newReferenceRect == null
                || referenceRect == null
                || newReferenceRect.left != Math.round(referenceRect.left)
                || newReferenceRect.top != Math.round(referenceRect.top)
                || newReferenceRect.right != Math.round(referenceRect.right)
                || newReferenceRect.bottom != Math.round(referenceRect.bottom))) {

            // The stored float edges are rounded before comparing with the integer ones, so a
            // rectangle with unchanged integer edges causes no redraw.
            referenceRect = new RectF(newReferenceRect);
            this.invalidate();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColorValue);
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), backgroundPaint);

        clearPaint = new Paint();
        clearPaint.setAlpha(255);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // An all-zero rectangle is treated like no rectangle, leaving the background unbroken.
        if (referenceRect != null && !referenceRect.equals(emptyRect)) {
            if (isOval) {
                canvas.drawOval(referenceRect, clearPaint);
            } else {
                // As in FaceShape, only the width is used: the height is 4/3 of it and the curve
                // is centred in the view rather than placed at the rectangle.
                float faceWidth = referenceRect.width();
                float faceHeight = faceWidth * 4 / 3;
                float marginLeft = (this.getWidth() - faceWidth) / 2;
                float marginTop = (this.getHeight() - faceHeight) / 2;

                facePath = new Path();
                facePath.moveTo(marginLeft + faceWidth, marginTop + faceHeight * 0.37f);
                facePath.cubicTo(marginLeft + faceWidth, marginTop + faceHeight * 0.718f, marginLeft + faceWidth * 0.776f, marginTop + faceHeight, marginLeft + faceWidth * 0.5f, marginTop + faceHeight);
                facePath.cubicTo(marginLeft + faceWidth * 0.224f, marginTop + faceHeight, marginLeft, marginTop + faceHeight * 0.718f, marginLeft, marginTop + faceHeight * 0.37f);
                facePath.cubicTo(marginLeft, marginTop + faceHeight * 0.022f, marginLeft + faceWidth * 0.234f, marginTop, marginLeft + faceWidth * 0.51f, marginTop);
                facePath.cubicTo(marginLeft + faceWidth * 0.786f, marginTop, marginLeft + faceWidth, marginTop + faceHeight * 0.022f, marginLeft + faceWidth, marginTop + faceHeight * 0.37f);

                canvas.drawPath(facePath, clearPaint);
            }
        }
    }
}

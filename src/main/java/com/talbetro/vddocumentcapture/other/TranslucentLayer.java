/*
 * Paints its whole area in a stored colour, then erases a rounded rectangle from that paint so the
 * views beneath show through. Colour, region and radius are public fields, and only
 * setBackgroundColor asks for a redraw, so a new region or radius shows at the next draw.
 */
package com.talbetro.vddocumentcapture.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dark overlay with a transparent rounded hole where the document should be placed.
 */
public class TranslucentLayer extends View {

    /**
     * In pixels, used for both corner radii; 0 gives square corners.
     */
    public int cornerRadius = 0;
    public RectF region = null;
    /**
     * Transparent until set, so nothing shows before a colour is given.
     */
    public int backgroundColorValue = Color.TRANSPARENT;

    private final Paint backgroundPaint = new Paint();
    private final Paint clearPaint = new Paint();

    public TranslucentLayer(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // A hardware layer keeps the CLEAR mode punching through this view only.
        setLayerType(LAYER_TYPE_HARDWARE, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setAntiAlias(true);
    }

    /**
     * The colour is kept for onDraw; the view's own background is left unchanged.
     */
    @Override
    public void setBackgroundColor(final int color) {
        backgroundColorValue = color;
        invalidate();
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(final int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public RectF getRegion() {
        return region;
    }

    public void setRegion(final RectF region) {
        this.region = region;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        backgroundPaint.setColor(backgroundColorValue);
        // The fill must come before the hole; drawn after it, the fill would cover the hole again.
        canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
        // A null or empty region leaves the layer fully covered.
        if (region != null && !region.isEmpty()) {
            canvas.drawRoundRect(region, cornerRadius, cornerRadius, clearPaint);
        }
    }
}

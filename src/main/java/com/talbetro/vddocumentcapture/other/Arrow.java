/*
 * Draws a row of chevron arrowheads between two points, scaled to a reference side length.
 * setPaths must run first, because it creates one empty path for each color. updateArrowPoints
 * then rebuilds every path from the two points and calls invalidate, and onDraw fills each path in
 * the color at the same index. updateArrowPoints and onDraw share the arrowVisible and
 * wasArrowVisible flags, which are volatile.
 */
package com.talbetro.vddocumentcapture.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

public class Arrow extends View {
    public final Paint paint = new Paint();
    public volatile boolean arrowVisible = false;
    public volatile boolean wasArrowVisible = true;
    public Path[] paths = {};
    public int[] colors = {};

    public Arrow(Context context) {
        super(context);
    }

    public Arrow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Arrow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The arrow is hidden when either point is null or the points are closer than about 6.9% of
     * side; for side 1080 the threshold is 75 px. The head-width shifts below change p1 and p2 in
     * place, so the caller's Point objects are modified.
     */
    public final void updateArrowPoints(Point p1, Point p2, int side) {
        final float minHeight = side * 0.06944445f;

        boolean visible = false;
        if (p1 != null && p2 != null) {
            final float deltaX = Math.abs(p1.x - p2.x);
            final float deltaY = Math.abs(p1.y - p2.y);
            visible = (float) Math.sqrt(deltaY * deltaY + deltaX * deltaX) >= minHeight;
        }

        arrowVisible = visible;

        // Paths are reset before the visibility test, so a hidden arrow leaves every path empty.
        for (Path p : paths) {
            p.reset();
        }

        if (arrowVisible) {
            // For side 1080, headWidth is 20, so one end moves 20 px and the other 40 px on each
            // axis. The 5 px margin picks the direction when the coordinates are nearly equal.
            final int headWidth = Math.round(side * 0.018518519f);

            if (p1.x > p2.x - 5) {
                p1.x -= headWidth;
                p2.x += headWidth * 2;
            } else {
                p1.x += headWidth;
                p2.x -= headWidth * 2;
            }

            if (p1.y > p2.y - 5) {
                p1.y -= headWidth;
                p2.y += headWidth * 2;
            } else {
                p1.y += headWidth;
                p2.y -= headWidth * 2;
            }

            // For side 1080, scale is 50 and arrowX is 7: a chevron 50 px tall whose notch is 7 px
            // deep.
            final float ratio = side / 1080f;
            final float scale = 50f * ratio;
            final float arrowX = 7f * ratio;

            for (int it = 0; it < paths.length; it++) {
                final Path path = paths[it];
                // The chevron's tip is at (scale/2, 0) on the local x axis, and its inner edge is
                // inset by arrowX.
                path.moveTo(0, scale / 2 - arrowX);
                path.lineTo(0, scale / 2);
                path.lineTo(scale / 2, 0);
                path.lineTo(0, -(scale / 2));
                path.lineTo(0, -(scale / 2) + arrowX);
                path.lineTo(0, -(scale / 2) + arrowX);
                path.lineTo(scale / 2 - arrowX, 0);
                path.lineTo(0, scale / 2 - arrowX);

                final float d2 = Math.abs(p1.x - p2.x);
                final float d1 = Math.abs(p1.y - p2.y);

                final float arrowDistance = (float) Math.sqrt(d1*d1 + d2*d2);
                final float angle = (float) Math.toDegrees(Math.atan2(p2.x - p1.x, p2.y - p1.y));

                Matrix matrix = new Matrix();
                // Chevron it is offset by (it+1)/5 of the point distance, moved to p2 and rotated
                // along the line. For a distance of 500 and 3 paths, the offsets are 75, 175 and
                // 275 after subtracting scale/2.
                matrix.preTranslate(arrowDistance * (it + 1) / 5 - scale / 2, 0);
                matrix.postTranslate(p2.x, p2.y);
                matrix.postRotate(-angle - 90, p2.x, p2.y);

                path.transform(matrix);
            }
        }

        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The volatile flag is read once, so the branch taken and the value stored in
        // wasArrowVisible agree.
        final boolean visible = arrowVisible;
        super.onDraw(canvas);

        if (visible) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(1f);

            for (int i = 0; i < paths.length; i++) {
                // setPaths keeps colors and paths the same length.
                paint.setColor(colors[i]);
                canvas.drawPath(paths[i], paint);
            }
        } else if (wasArrowVisible) {
            paint.setColor(Color.TRANSPARENT);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            for (int i = 0; i < paths.length; i++)
                canvas.drawPath(paths[i], paint);
        }

        wasArrowVisible = visible;
    }

    /**
     * Both arrays are replaced, so any previous geometry is lost until the next updateArrowPoints.
     */
    public void setPaths(int[] colors) {
        final int length = colors.length;
        paths = new Path[length];
        this.colors = new int[length];

        for (int i = 0; i < length; i++) {
            paths[i] = new Path();
            this.colors[i] = colors[i];
        }
    }
}

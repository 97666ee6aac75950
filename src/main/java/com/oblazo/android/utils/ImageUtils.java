/*
 * Recolours bitmaps for notification layouts.
 */
package com.oblazo.android.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * Bitmap helpers for the notification layouts
 */
public class ImageUtils {

    /**
     * Copy of the bitmap painted in the given color, keeping its shape
     * @param bitmap source bitmap
     * @param color color as "#RRGGBB" or "#AARRGGBB"
     * @return the tinted copy, or null without a bitmap
     */
    public static Bitmap tintBitmap(Bitmap bitmap, String color) {
        if (bitmap == null) {
            return null;
        }
        // The copy is always ARGB_8888 at the source size, so transparency survives even when the
        // source has no alpha.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // SRC_IN keeps each pixel's alpha and replaces its colour, so an opaque black icon on a
        // clear background becomes an opaque icon in the given colour; Color.parseColor throws
        // IllegalArgumentException on other formats.
        paint.setColorFilter(new PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN));
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }
}

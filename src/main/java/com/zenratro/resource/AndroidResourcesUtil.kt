/*
 * Turns encoded image bytes into a Bitmap, skipping the decoder for empty input so callers get
 * null either way.
 */
package com.zenratro.resource

import android.graphics.Bitmap
import android.graphics.BitmapFactory

object AndroidResourcesUtil {

    /**
     * Decodes an encoded image (PNG, JPEG...); null when the bytes are empty or not an image.
     */
    @JvmStatic
    fun bytesToBitmap(bytes: ByteArray): Bitmap? =
        if (bytes.isEmpty()) null else BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
}

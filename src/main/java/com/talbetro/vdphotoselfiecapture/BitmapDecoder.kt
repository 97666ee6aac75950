/*
 * Turns frame bytes into a Bitmap, choosing the format from the byte count alone. Exactly four
 * bytes per pixel are copied as raw ARGB_8888 pixels. One and a half bytes per pixel are read as
 * NV21, compressed to JPEG at quality 100 and decoded again. Any other size goes to BitmapFactory
 * as an encoded image, and the call throws if that fails.
 */
package com.talbetro.vdphotoselfiecapture

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * Decodes the data of a camera frame: NV21 (width x height x 1.5 bytes), RGBA (width x height x 4
 * bytes) or an encoded image (JPEG, PNG).
 */
object BitmapDecoder {

    @JvmStatic
    fun decode(data: ByteArray, width: Int, height: Int): Bitmap {
        val pixels = width * height
        return when {
            // The pixels > 0 guard sends zero or negative sizes straight to the encoded-image
            // branch.
            pixels > 0 && data.size == pixels * 4 -> {
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(data))
                bitmap
            }
            // Example: 640x480 is 307200 pixels, so 460800 bytes select this NV21 branch and
            // 1228800 bytes select the raw branch. The division truncates, so with 3 pixels, 4
            // bytes match.
            pixels > 0 && data.size == pixels * 3 / 2 -> {
                val output = ByteArrayOutputStream()
                YuvImage(data, ImageFormat.NV21, width, height, null).compressToJpeg(Rect(0, 0, width, height), 100, output)
                val jpeg = output.toByteArray()
                BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)
            }
            else -> BitmapFactory.decodeByteArray(data, 0, data.size)
                ?: throw IllegalArgumentException("The frame data can't be decoded.")
        }
    }
}

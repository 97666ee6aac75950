/*
 * Compresses a bitmap to lossy WebP bytes at quality 10 on the wrapper's IO dispatcher, so callers
 * suspend instead of blocking their own thread.
 */
package com.dynatrace.android.sessionreplay.core.utils

import android.graphics.Bitmap
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import java.io.Serializable

class BitmapEncoder(private val dispatchersWrapper: DispatchersWrapper) : Serializable {

    suspend fun encode(bitmap: Bitmap): ByteArray {
        return withContext(dispatchersWrapper.ioDispatcher) {
            val byteStream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.WEBP, QUALITY, byteStream)
            byteStream.toByteArray()
        }
    }

    companion object {
        private const val QUALITY: Int = 10
    }
}

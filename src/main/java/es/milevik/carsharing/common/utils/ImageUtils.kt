/*
 * Builds an OkHttp request body from a file path for upload, tagging it with a media type guessed
 * from the file extension.
 */
package es.milevik.carsharing.common.utils

import android.text.TextUtils
import android.webkit.MimeTypeMap
import java.io.File
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

object ImageUtils {

    fun createBodyFromPath(path: String?): RequestBody? {
        return if (path != null) {
            try {
                val stringMediaType: MediaType?
                val file = File(path)
                if (file.exists()) {
                    stringMediaType = getImageMimeType(path)?.toMediaTypeOrNull()
                    // This returns the body straight out of the function; a null path, a missing
                    // file or a thrown exception all yield null.
                    return file.asRequestBody(stringMediaType)
                }
                null
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
    }

    private fun getImageMimeType(path: String): String? {

        // Try to get mime type from file extension...
        val guessedMimeType: String? = MimeTypeMap.getFileExtensionFromUrl(path).let {
            if (it != null) {
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(it)
            } else {
                null
            }
        }
        // When the extension maps to no known type, the file is labelled image/jpeg.
        return if (TextUtils.isEmpty(guessedMimeType)) "image/jpeg" else guessedMimeType
    }




}

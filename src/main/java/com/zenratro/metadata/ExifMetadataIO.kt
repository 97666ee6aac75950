/*
 * Stamps an agent name and version into the EXIF Software tag. The image bytes are written to a
 * temporary file in the cache directory, because ExifInterface rewrites attributes through a file
 * path, then read back.
 */
package com.zenratro.metadata

import android.content.Context
import androidx.exifinterface.media.ExifInterface
import com.zenratro.metadata.entities.Agent
import java.io.File
import java.io.IOException

/**
 * Writes the capture metadata into the EXIF data of the captured JPEG images.
 */
object ExifMetadataIO {

    /**
     * Returns the image with the agent that captured it (selfie or selfie alive capture, and its
     * version) in its EXIF "Software" tag. If the image can't be rewritten it is returned as it is.
     */
    @JvmStatic
    fun writePhotoSelfieCaptureMetadata(context: Context, version: String, image: ByteArray, selfieAlive: Boolean): ByteArray {
        val agent = if (selfieAlive) Agent.SDK_SELFIE_ALIVE_CAPTURE else Agent.SDK_PHOTO_SELFIE_CAPTURE
        return writeSoftware(context, "${agent.agentName}/$version", image)
    }

    private fun writeSoftware(context: Context, software: String, image: ByteArray): ByteArray {
        // createTempFile can throw IOException here, outside the try, so that failure reaches the
        // caller instead of returning the image.
        val file = File.createTempFile("metadata", ".jpg", context.cacheDir)
        return try {
            file.writeBytes(image)
            val exif = ExifInterface(file.absolutePath)
            exif.setAttribute(ExifInterface.TAG_SOFTWARE, software)
            exif.saveAttributes()
            file.readBytes()
        } catch (e: IOException) {
            // Only IOException falls back to the original bytes; other exceptions propagate after
            // the finally block deletes the file.
            image
        } finally {
            file.delete()
        }
    }
}

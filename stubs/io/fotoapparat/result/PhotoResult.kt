// Stand-in for Fotoapparat (io.fotoapparat, not served): a picture taken by the stand-in camera.
package io.fotoapparat.result

import java.io.File

class PhotoResult internal constructor(private val jpeg: ByteArray) {

    /** Writes the JPEG picture to the file; the result is ready at once. */
    fun saveToFile(file: File): PendingResult<Unit> {
        // Written on the calling thread; Fotoapparat saves in the background.
        val error = runCatching { file.writeBytes(jpeg) }.exceptionOrNull()
        return PendingResult(if (error == null) Unit else null)
    }
}

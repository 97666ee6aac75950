// Stand-in for Fotoapparat (io.fotoapparat, not served): a camera with no device behind it. A
// picture taken is the image last given to camera.CameraStandIn.feed(), or a plain grey picture
// when none was given.
package io.fotoapparat

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import io.fotoapparat.result.PhotoResult
import io.fotoapparat.view.CameraView
import io.fotoapparat.view.FocusView
import java.io.ByteArrayOutputStream

class Fotoapparat @JvmOverloads constructor(
    context: Context,
    view: CameraView,
    focusView: FocusView? = null
) {
    private var started = false

    fun start() {
        started = true
    }

    fun stop() {
        started = false
    }

    fun takePicture(): PhotoResult {
        check(started) { "The camera is not started" }
        // Unlike Fotoapparat, no camera device is read; when no image was supplied, a grey 640x480
        // JPEG is returned.
        val jpeg = camera.CameraStandIn.currentImage() ?: plainPicture()
        return PhotoResult(jpeg)
    }

    private fun plainPicture(): ByteArray {
        val bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.GRAY)
        val output = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output)
        return output.toByteArray()
    }
}

/*
 * Produces the selfie artifacts from a captured picture. It scales the picture to the fragment's
 * desired width, rotates it by the picture's rotation, asks the fragment's object detector for a
 * face, and saves a full image and a face crop. When no usable face rectangle exists, the full
 * image's path is also used as the crop. Both paths go into the fragment's VDPhotoSelfieViewModel,
 * and capture is finished unless selfieAlivePro is set.
 */
package com.talbetro.vdphotoselfiecapture

import android.graphics.Bitmap
import android.graphics.Matrix
import com.talbetro.vdphotoselfiecapture.model.VDPhotoSelfieViewModel
import com.google.android.gms.common.util.CollectionUtils
import com.zenratro.camera.CameraProperties
import com.zenratro.camera.picture.Picture
import com.zenratro.camera.resolution.Resolution
import com.zenratro.detect.Request
import com.zenratro.detect.spatial.SpatialDetectionResult
import com.zenratro.graphics.Frame
import com.zenratro.log.Log
import com.zenratro.math.geometry.Rectangle
import com.zenratro.metadata.entities.ArtifactClass

internal class PictureReadyRunnable(private val presenter: SelfieCaptureFragment,
                                    private val cameraProperties: CameraProperties,
                                    private val picture: Picture) : Runnable {

    /**
     * Resize, detect and crop the image and set it in the viewmodel.
     */
    override fun run() {
        val targetWidth = presenter.desiredWidth
        var pictureResolution = cameraProperties.pictureResolution

        val rotate = presenter.landscape
        // A desired width of 0 keeps the camera resolution. In landscape the target constrains the
        // height instead, keeping the aspect ratio with integer division, so 4000x3000 with a
        // target of 1080 becomes 1440x1080.
        if (targetWidth != 0) {
            pictureResolution = if (rotate) {
                Resolution.create(pictureResolution.width * targetWidth / pictureResolution.height, targetWidth)
            } else {
                Resolution.create(targetWidth, pictureResolution.height * targetWidth / pictureResolution.width)
            }
        }
        val rotation = picture.rotation
        val rotatedImageBitmap: Bitmap = picture.bitmap
        // Scaling happens before rotation, so the size computed above is in the unrotated
        // orientation. A 90° rotation then turns 1440x1080 into 1080x1440.
        val resizedImageBitmap: Bitmap = Bitmap.createScaledBitmap(rotatedImageBitmap, pictureResolution.width, pictureResolution.height, false)

        val rotateMatrix = Matrix()
        rotateMatrix.postRotate(rotation.toFloat())
        val originalBitmap: Bitmap = Bitmap.createBitmap(
            resizedImageBitmap, 0, 0,
            resizedImageBitmap.width, resizedImageBitmap.height,
            rotateMatrix, true
        )

        val frame: Frame = Frame.createRgb(originalBitmap, 0)
        val request: Request = Request.Builder()
            .frame(frame)
            .objectIdentifiers(CollectionUtils.listOf("face"))
            .build()

        var spatialDetectionResult: SpatialDetectionResult? = null
        // Locking on the fragment serializes detector requests with any other code that locks on
        // it. A null detector or a thrown exception leaves the result null.
        synchronized(presenter) {
            try {
                spatialDetectionResult = presenter.objectDetector?.request(request) as SpatialDetectionResult?
            } catch (e: Exception) {
                Log.e(SelfieCaptureFragment.TAG, e)
            }
        }

        val imagePath = presenter.toJpegBytes(originalBitmap)

        var croppedFullImagePath: String? = null
        val fullImagePath: String? = presenter.saveArtifact(ArtifactClass.SELFIE, "full", imagePath)
        // without a detection result the full image is used as the cropped one
        val rectangle: Rectangle? = spatialDetectionResult?.let {
            // The detection candidate is fitted to the rotated frame's dimensions, and both a null
            // rectangle and an empty one fall back to the full image path.
            RectangleUtils.fitRectangle(frame.dimensions.toPoint(), it.candidate)
        }
        croppedFullImagePath = if (rectangle != null && rectangle.isNotEmpty()) {
            val position = rectangle.position
            val dimensions = rectangle.dimensions
            // Rectangle coordinates are rounded to whole pixels of the rotated bitmap.
            val croppedImage = Bitmap.createBitmap(
                originalBitmap,
                Math.round(position.x).toInt(),
                Math.round(position.y).toInt(),
                Math.round(dimensions.x).toInt(),
                Math.round(dimensions.y).toInt()
            )
            val croppedImagePath = presenter.toJpegBytes(croppedImage)
            presenter.saveArtifact(ArtifactClass.SELFIE, "cropped_full", croppedImagePath)
        } else {
            fullImagePath
        }
        var viewModel: VDPhotoSelfieViewModel = presenter.viewModel as VDPhotoSelfieViewModel
        viewModel.fullImagePath = fullImagePath
        viewModel = presenter.viewModel as VDPhotoSelfieViewModel
        viewModel.croppedFullImagePath = croppedFullImagePath


        // Both paths are stored before capture finishes. With selfieAlivePro set, finishing is
        // left to other code.
        if (!presenter.selfieAlivePro) {
            presenter.finishCapture()
        }
    }
}

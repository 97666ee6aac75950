/*
 * Stand-in for the device camera (there is no camera here): a camera that shows the image it is
 * given. Once installed, the capture screens open this camera instead of a device camera. Every
 * preview frame and every picture taken is the image last given with feed(); until one is given
 * the camera delivers nothing. Autofocus always succeeds, and no video is recorded.
 */
package camera

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.view.SurfaceView
import android.view.TextureView
import com.zenratro.camera.AbstractCamera
import com.zenratro.camera.AbstractCameraQuery
import com.zenratro.camera.Camera
import com.zenratro.camera.CameraAction
import com.zenratro.camera.CameraProperties
import com.zenratro.camera.CameraQueryProvider
import com.zenratro.camera.MediaRecorderAction
import com.zenratro.camera.parameter.AbstractParametersBuilder
import com.zenratro.camera.parameter.Parameter
import com.zenratro.camera.parameter.ParametersBuilder
import com.zenratro.camera.picture.Picture
import com.zenratro.camera.resolution.Resolution
import java.io.ByteArrayOutputStream

object CameraStandIn {

    /** Time between preview frames, in milliseconds (30 frames per second). */
    const val FRAME_INTERVAL_MILLIS = 33L

    private val DEFAULT_RESOLUTION = Resolution.create(1280, 720)

    @Volatile
    private var jpeg: ByteArray? = null

    @Volatile
    private var resolution: Resolution = DEFAULT_RESOLUTION

    /**
     * Makes the capture screens use this camera.
     */
    @JvmStatic
    fun install() {
        CameraQueryProvider.setSource { StandInCameraQuery() }
    }

    /**
     * Gives the capture screens back the device cameras and forgets the image.
     */
    @JvmStatic
    fun uninstall() {
        CameraQueryProvider.setSource(null)
        jpeg = null
        resolution = DEFAULT_RESOLUTION
    }

    /**
     * The image the camera shows from now on, as an encoded JPEG.
     */
    @JvmStatic
    fun feed(jpegBytes: ByteArray) {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.size, bounds)
        resolution = if (bounds.outWidth > 0 && bounds.outHeight > 0) {
            Resolution.create(bounds.outWidth, bounds.outHeight)
        } else {
            DEFAULT_RESOLUTION
        }
        jpeg = jpegBytes.copyOf()
    }

    /**
     * The image the camera shows from now on.
     */
    @JvmStatic
    fun feed(bitmap: Bitmap) {
        val output = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, output)
        jpeg = output.toByteArray()
        resolution = Resolution.create(bitmap.width, bitmap.height)
    }

    internal fun currentImage(): ByteArray? = jpeg

    internal fun currentResolution(): Resolution = resolution
}

/**
 * Gives the stand-in camera, facing as asked (the back camera by default).
 */
class StandInCameraQuery : AbstractCameraQuery<StandInCamera>() {
    override fun execute(): StandInCamera = StandInCamera(facing ?: Camera.Facing.BACK)
}

class StandInCamera(facing: Camera.Facing) : AbstractCamera() {

    private val handler = Handler(Looper.getMainLooper())
    private var started = false
    private var previewing = false
    private var frameRequested = false
    private var focusMode: Parameter.FocusMode = Parameter.FocusMode.AUTO

    private val pushFrames = object : Runnable {
        override fun run() {
            if (!previewing || previewMode != Camera.PreviewMode.PUSH) return
            deliverFrame()
            handler.postDelayed(this, CameraStandIn.FRAME_INTERVAL_MILLIS)
        }
    }

    init {
        setFacing(facing)
    }

    private fun picture(): Picture? {
        val image = CameraStandIn.currentImage() ?: return null
        return Picture(image, Picture.Format.JPEG, CameraStandIn.currentResolution(), 0)
    }

    private fun deliverFrame() {
        if (previewing) picture()?.let { fireOnPreviewReady(it) }
    }

    private fun run(action: CameraAction?, success: Boolean) {
        action?.execute(success)
    }

    internal fun applyParameters(focusMode: Parameter.FocusMode?, action: CameraAction?) {
        if (focusMode != null) this.focusMode = focusMode
        fireOnParametersChanged()
        run(action, true)
    }

    override fun getId(): String = "stand-in"

    override fun getProperties(): CameraProperties {
        val resolution = CameraStandIn.currentResolution()
        return CameraProperties(focusMode, resolution, resolution, listOf(intArrayOf(30000, 30000)))
    }

    override fun createParametersBuilder(): ParametersBuilder = StandInParametersBuilder(this)

    override fun reorient(facing: Int) = fireOnReoriented()

    /**
     * The view is ignored, so nothing is drawn into it and the preview is seen only through the
     * preview-ready frames. An Android device camera renders its preview into the surface it is
     * given.
     */
    override fun setPreviewSurface(view: SurfaceView) {}

    override fun setPreviewSurface(view: TextureView) {}

    override fun start() = start(null)

    override fun start(action: CameraAction?) {
        started = true
        fireOnStarted()
        fireOnAvailable()
        run(action, true)
    }

    override fun stop() = stop(null)

    override fun stop(action: CameraAction?) {
        handler.removeCallbacksAndMessages(null)
        previewing = false
        frameRequested = false
        if (started) {
            started = false
            fireOnReleased()
        }
        fireOnStopped()
        run(action, true)
    }

    override fun startPreview() = startPreview(null)

    override fun startPreview(action: CameraAction?) {
        previewing = true
        fireOnPreviewStarted()
        if (frameRequested && previewMode == Camera.PreviewMode.PULL) {
            frameRequested = false
            handler.postDelayed({ deliverFrame() }, CameraStandIn.FRAME_INTERVAL_MILLIS)
        }
        if (previewMode == Camera.PreviewMode.PUSH) {
            handler.postDelayed(pushFrames, CameraStandIn.FRAME_INTERVAL_MILLIS)
        }
        run(action, true)
    }

    override fun stopPreview() = stopPreview(null)

    override fun stopPreview(action: CameraAction?) {
        handler.removeCallbacks(pushFrames)
        if (previewing) {
            previewing = false
            fireOnPreviewStopped()
        }
        run(action, true)
    }

    override fun restartPreview() = restartPreview(null)

    override fun restartPreview(action: CameraAction?) {
        stopPreview(null)
        startPreview(action)
    }

    override fun requestFrame() {
        if (previewMode != Camera.PreviewMode.PULL) return
        if (previewing) {
            handler.postDelayed({ deliverFrame() }, CameraStandIn.FRAME_INTERVAL_MILLIS)
        } else {
            // As with a real camera, a request made before the preview starts is answered with
            // the first frame once it runs.
            frameRequested = true
        }
    }

    override fun recycle(picture: Picture) {}

    override fun startAutoFocus() = startAutoFocus(null)

    override fun startAutoFocus(action: CameraAction?) {
        fireOnFocusStarted()
        handler.post {
            fireOnFocusFinished(true)
            run(action, true)
        }
    }

    override fun stopAutoFocus() = stopAutoFocus(null)

    override fun stopAutoFocus(action: CameraAction?) = run(action, true)

    override fun takePicture() = takePicture(null)

    override fun takePicture(action: CameraAction?) {
        handler.post {
            val picture = picture()
            if (picture != null) fireOnPictureReady(picture)
            run(action, picture != null)
        }
    }

    override fun takePicture(duration: Int) = takePicture(duration, null)

    override fun takePicture(duration: Int, action: CameraAction?) {
        handler.postDelayed({ takePicture(action) }, duration.coerceAtLeast(0).toLong())
    }

    override fun initializeMediaRecorder() = initializeMediaRecorder(null)

    override fun initializeMediaRecorder(action: MediaRecorderAction?) {
        // No video can be recorded: the camera reports an error instead.
        fireOnError(Camera.Error.UNKNOWN)
    }

    override fun startMediaRecorder() = startMediaRecorder(null)

    override fun startMediaRecorder(action: CameraAction?) = run(action, false)

    override fun stopMediaRecorder() = stopMediaRecorder(null)

    override fun stopMediaRecorder(action: CameraAction?) = run(action, false)
}

/**
 * Settings of the stand-in camera: its only size is the size of its image.
 */
class StandInParametersBuilder(private val camera: StandInCamera) : AbstractParametersBuilder() {

    private var selectedPicture: Resolution = CameraStandIn.currentResolution()
    private var selectedPreview: Resolution = CameraStandIn.currentResolution()

    override fun build(): ParametersBuilder {
        val sizes = listOf(CameraStandIn.currentResolution())
        selectedPicture = preferredCaptureResolution?.let { captureResolutionSelectionStrategy?.select(sizes, it) } ?: sizes[0]
        selectedPreview = preferredPreviewResolution?.let { previewResolutionSelectionStrategy?.select(sizes, it) } ?: sizes[0]
        return this
    }

    private fun chosenFocusMode(): Parameter.FocusMode? = focusModes.firstOrNull() ?: focusMode

    override fun apply() = camera.applyParameters(chosenFocusMode(), null)

    override fun apply(onSuccess: CameraAction?) = camera.applyParameters(chosenFocusMode(), onSuccess)

    override fun getSelectedPictureResolution(): Resolution = selectedPicture

    override fun getSelectedPreviewResolution(): Resolution = selectedPreview

    override fun getSelectedVideoResolution(): Resolution = selectedPicture
}

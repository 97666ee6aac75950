/*
 * Runs a selfie capture screen: it copies configuration values into fields, builds and sizes an
 * overlay of oval, translucent layer, texts, arrows and countdown, and moves camera preview frames
 * through a step machine held in state. Each frame enters through handlePicture and
 * analyzePreviewFrame. By step, that method warms up the face detector, places a face, measures a
 * smile or runs a challenge of face actions, then asks for the next frame itself or leaves that to
 * the processors' callbacks. Overlay changes can be written into overlayState from any thread, and
 * updateViews copies them to the views on the UI thread. Smile statistics sit in volatile fields,
 * each guarded by its own lock, and analysisEnabled gates analysis and overlay updates. Results
 * leave as broadcast intents carrying saved image paths or a success flag; onCreateView colours
 * views from fields that readConfiguration fills, so configuration has to be read first.
 */
package com.talbetro.vdphotoselfiecapture

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.talbetro.vdphotoselfiecapture.api.model.Action
import com.talbetro.vdphotoselfiecapture.api.model.Token
import com.talbetro.vdphotoselfiecapture.config.VDPhotoSelfieConfiguration
import com.talbetro.vdphotoselfiecapture.model.VDPhotoSelfieViewModel
import com.talbetro.vdphotoselfiecapture.other.FaceShape
import com.talbetro.vdphotoselfiecapture.other.RectangleView
import com.talbetro.vdphotoselfiecapture.other.TranslucentLayer
import com.google.android.gms.common.util.CollectionUtils
import com.google.mlkit.vision.face.Face
import com.zenratro.camera.Camera
import com.zenratro.camera.CameraListener
import com.zenratro.camera.CameraQuery
import com.zenratro.camera.parameter.Parameter
import com.zenratro.camera.picture.Picture
import com.zenratro.camera.resolution.Resolution
import com.zenratro.config.Configuration
import com.zenratro.config.IllegalColorValueException
import com.zenratro.config.PropertyNameNotFoundException
import com.zenratro.detect.Request
import com.zenratro.detect.obj.ObjectDetector
import com.zenratro.detect.obj.face.DefaultFaceDetectorFactory
import com.zenratro.detect.sequence.SequentialDetectionResult
import com.zenratro.detect.spatial.SpatialDetectionResult
import com.zenratro.display.DisplayOrientation
import com.zenratro.fragment.DasCaptureFragment
import com.zenratro.fragment.permission.CapturePermissionDialogListener
import com.zenratro.graphics.Dimension
import com.zenratro.graphics.Frame
import com.zenratro.log.Log
import com.zenratro.logger.Logger
import com.zenratro.logger.VDLogger
import com.zenratro.math.geometry.Matrix
import com.zenratro.math.geometry.Rectangle
import com.zenratro.math.geometry.VectorSpace
import com.zenratro.metadata.ExifMetadataIO
import com.zenratro.metadata.entities.ArtifactClass
import com.zenratro.metadata.entities.IntegrityCalculation
import com.zenratro.resource.database.IBlockingResourcesDatabase
import com.zenratro.ui.UiComponent
import com.zenratro.util.RunnableHandler
import com.zenratro.util.Util
import com.zenratro.vdlibraryimageprocessing.VDConstantDefinition.TemplateProximity
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Capture fragment for the selfie flow, typed on its own configuration and view-model classes; the
 * base fragment supplies camera, viewModel, configuration, requestFrame, runOnUiThread and
 * broadcastIntent used throughout.
 */
open class SelfieCaptureFragment : DasCaptureFragment<VDPhotoSelfieConfiguration, VDPhotoSelfieViewModel>(), SelfieCaptureContract.View {
    companion object {
        @JvmField
        val FOCUS_MODES: List<Parameter.FocusMode> = Arrays.asList(
            Parameter.FocusMode.CONTINUOUS_PICTURE,
            Parameter.FocusMode.AUTO,
            Parameter.FocusMode.FIXED,
            Parameter.FocusMode.INFINITY)

        /**
         * Camera only, asked for when saveToLocal is off; getCapturePermissions chooses between
         * this and the next array.
         */
        @JvmField
        val CAMERA_PERMISSIONS = arrayOf(
            Manifest.permission.CAMERA)
        /**
         * Adds external storage writing to the camera permission, requested only when saveToLocal
         * is set so debug files can be written.
         */
        @JvmField
        val CAPTURE_PERMISSIONS = arrayOf(
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        @JvmField
        val TAG = "g1"

        @JvmField
        val HD_RESOLUTION: Resolution = Resolution.HD_169
        /**
         * Same value as HD_RESOLUTION; passed as the preferred capture resolution when the
         * challenge video starts.
         */
        @JvmField
        val CAPTURE_RESOLUTION: Resolution = HD_RESOLUTION

        /**
         * Builds the countdown entrance as a slide plus fade that both last 400 ms, start at once
         * and keep their end state (fillAfter). The AnimationSet is built with true, so both parts
         * share its interpolator. The slide gets 110 to 100 when topToBottom is true (portrait,
         * from animateCountdown) and 160 to 140 otherwise (landscape).
         */
        @JvmStatic
        fun createTextAnimation(view: TextView, topToBottom: Boolean): AnimationSet {
            val startYDelta = if (topToBottom) 110f else 160f
            val endYDelta = if (topToBottom) 100f else 140f
            val alphaAnimation: Animation = AlphaAnimation(0F, 1F)
            alphaAnimation.duration = 400
            alphaAnimation.fillAfter = true
            alphaAnimation.startOffset = 0
            val labelAnimation: Animation = LabelAnimation(view, startYDelta, endYDelta)
            labelAnimation.duration = 400
            labelAnimation.fillAfter = true
            labelAnimation.startOffset = 0
            val animation = AnimationSet(true)
            animation.addAnimation(labelAnimation)
            animation.addAnimation(alphaAnimation)
            return animation
        }

        /**
         * Writes visibility only when it differs, so callers that run on every frame, such as
         * updateViews and hideCountdown, can pass the wanted value without checking it themselves.
         */
        @JvmStatic
        fun setVisibilityIfChanged(view: View, visibility: Int) {
            if (view.visibility != visibility) view.visibility = visibility
        }
    }

    /**
     * Lets a challenge be tried again; filled by readConfiguration along with the other
     * configuration fields below.
     */
    @JvmField var allowChallengeRetry = false
    @JvmField var saveToLocal = false
    @JvmField var tickShow = false
    @JvmField var finalTutorialAlertShow = false
    @JvmField var zenratroLogoShow = false
    /**
     * Read from configuration as an integer; kept as a field for the layout.
     */
    @JvmField var desiredWidth = 0
    @JvmField var orientationChecker: OrientationChecker? = null
    @JvmField var faceNotCenteredColor = 0
    @JvmField var faceOkColor = 0
    @JvmField var informativeTextColor = 0
    @JvmField var informativeTextBackgroundColor = 0
    @JvmField var mobileOvalColor = 0
    @JvmField var orientationBackgroundColor = 0
    @JvmField var backgroundColor = 0
    @JvmField var arrowColor = 0
    @JvmField var tickCircleColor = 0
    @JvmField var tickColor = 0
    /**
     * Both timeouts are handed to the challenge through setTimeoutSeconds once the challenge video
     * has started recording.
     */
    @JvmField var ngasFirstMovementTimeout = 0
    @JvmField var ngasTimeout = 0
    /**
     * Stored in milliseconds: readConfiguration multiplies the configured seconds by 1000, so 8
     * seconds becomes 8000. Compared with the time since lastSmileTimeMillis in the smile step.
     */
    @JvmField var smileTimeoutMillis = 0L
    @JvmField var smileWarningMillis = 0L
    @JvmField var alertStyle: String? = null
    @JvmField var bringCloserFaceText: String? = null
    @JvmField var centerFaceText: String? = null
    @JvmField var closeButtonImage: String? = null
    @JvmField var faceTightness: String? = null
    @JvmField var infoAlertText: String? = null
    @JvmField var faceDetectorFactory: DefaultFaceDetectorFactory? = null
    @JvmField var infoAlertTitle: String? = null
    @JvmField var faceDetector: ObjectDetector<*>? = null
    @JvmField var jwsToken: String? = null
    @JvmField var objectDetector: ObjectDetector<*>? = null
    @JvmField var permissionRefusedText: String? = ""
    @JvmField var rectangleView: RectangleView? = null
    @JvmField var permissionRefusedTitle: String? = ""
    /**
     * Index into the challenge token's action list. applyStep shows it plus one as the step
     * number, and reaching actions.size in the pre-action step ends the challenge.
     */
    @JvmField var currentActionIndex = 0
    @JvmField var positiveButtonText: String? = null
    @JvmField var smileProcessor: SmileProcessor? = null
    @JvmField var smileRequestSerious: String? = null
    @JvmField var challengeProcessor: ChallengeProcessor? = null
    @JvmField var smileRequestSmile: String? = null
    @JvmField var smileRequestMoreSerious: String? = null
    @JvmField var fixedOval = false
    @JvmField var smileRequestMoreSmile: String? = null
    @JvmField var livePhoto = false
    @JvmField var searchingFaceInstruction: String? = null

    /**
     * Size of the visible display. adjustCountdownLayout, onConfigurationChanged,
     * updateLayoutForDisplay and addCloseButton dereference it with !!, so it must be set before
     * any of them runs.
     */
    @Volatile
    @JvmField
    var displaySize: Point? = null
    @JvmField var hasCloseButtonImage = false
    @JvmField var deviceIncorrectPosition: String? = null
    @JvmField var orientationOpacity = false
    @JvmField var previewSurface: TextureView? = null
    @JvmField var smileTimeoutEnabled = false
    @JvmField var blockingResourcesDatabase: IBlockingResourcesDatabase? = null
    @JvmField var facingBack = false
    @JvmField var faceShapeOval = false
    @JvmField var mediumQuality = false
    @JvmField var mobileOval = false
    @JvmField var darkDialogTheme = false
    @JvmField var selfieAlive = false
    @JvmField var selfieAlivePro = false
    @JvmField var captureCount = 0
    @JvmField var infoAlertShow = false
    @JvmField var showSelfie = false
    @JvmField var selfieAliveShowGif = false
    @JvmField var selfieAliveShowArrows = false
    @JvmField var smartSelfie = false
    @JvmField var closeButtonEnabled = false
    @JvmField var alertShown = false
    /**
     * Master switch for analysis: when false, frames pass through unanalysed and proximity and
     * overlay-level updates are dropped. stopCameraThen clears it before stopping the camera.
     */
    @JvmField val analysisEnabled = AtomicBoolean(false)
    /**
     * restartDetection does nothing until this flag and detectorReady are both true.
     */
    @JvmField val previewReady = AtomicBoolean(false)
    @JvmField val detectorReady = AtomicBoolean(false)

    /**
     * Current capture step, shared between the frame thread, the UI thread and the processor
     * callbacks; use getState and setState rather than the field.
     */
    @Volatile
    @JvmField
    var state: CaptureStep = CaptureStep.SELFIE_WAITING_FOR_CONFIRMATION
    @JvmField var rootLayout: RelativeLayout? = null
    @JvmField var guideController: SelfieErrorDialog? = null
    /**
     * Rectangle of the face oval on screen, computed in updateLayoutForDisplay; the shape, the
     * translucent layer and the detector's reference object are all drawn or measured against it.
     */
    @JvmField var referenceRect: Rect? = null
    /**
     * Display width in portrait, display height in landscape; passed with referenceRect whenever
     * the face shape is redrawn.
     */
    @JvmField var referenceSide = 0
    @JvmField var faceShape: FaceShape? = null
    @JvmField var countdownTextView: TextView? = null
    @JvmField var landscapeCountdownLeft: TextView? = null
    @JvmField var landscapeCountdownRight: TextView? = null
    @JvmField var orientationGuideImage: ImageView? = null
    @JvmField var positionOrSmileText: TextView? = null
    @JvmField var positionOrSmileView: LinearLayout? = null
    @JvmField var ngasStepText: TextView? = null
    @JvmField var maskArrowContainer: RelativeLayout? = null
    @JvmField var arrowBottomView: ImageView? = null
    @JvmField var arrowTopView: ImageView? = null
    @JvmField var arrowLeftView: ImageView? = null
    @JvmField var arrowRightView: ImageView? = null
    @JvmField var helpText: String? = ""
    /**
     * Background thread for processStillFrame, so decoding, detection and JPEG saving stay off the
     * thread that delivers preview buffers.
     */
    @JvmField val backgroundHandler = RunnableHandler("BackgroundTaskHandler")
    /**
     * Last proximity that applyProximity handled; it is logged after each call.
     */
    @JvmField var templateProximity: TemplateProximity? = TemplateProximity.NOT_FOUND
    /**
     * Turned off once the pre-smile or challenge-init step begins, so orientation no longer holds
     * back frames or hides the overlay after that point.
     */
    @JvmField var orientationCheckEnabled = true
    /** Whether the overlay shape and the translucent layer may be shown at all. */
    @JvmField var overlayVisibleAllowed = true
    @JvmField var overlayEnabledAllowed = true
    /**
     * Whether the face shape is drawn. When false, setOverlayForOrientation toggles only the
     * translucent layer.
     */
    @JvmField var overlayVisible = true
    /**
     * Cleared by updateLayoutForDisplay when the orientation check is off, and set to
     * orientationOpacity when a challenge finishes.
     */
    @JvmField var overlayEnabled = true
    @JvmField var translucentLayer: TranslucentLayer? = null
    @JvmField var tickView: ImageView? = null
    @JvmField var smileImageView: ImageView? = null
    @JvmField var gifImageView: ImageView? = null
    @JvmField var zenratroLogoView: ImageView? = null
    @JvmField var closeButton: ImageButton? = null
    /**
     * Set once the smile spread triggers takePicture. It keeps the picture from being taken twice
     * and stops the smile timeout checks.
     */
    @JvmField var takePictureDone = false
    /** The overlay level last applied by SelfieStateTask. */
    @JvmField var previousActionIndex = 0

    /**
     * Smoothed smile score, updated by onSmileBuffer and guarded by smileLock.
     */
    @Volatile @JvmField var smoothedSmile = 0.0
    @Volatile @JvmField var smileScore = 0.0
    /**
     * Starts at -100, while smileMin starts at 100, so the first smoothed score replaces both and
     * the spread starts from zero.
     */
    @Volatile @JvmField var smileMax = -100.0
    @Volatile @JvmField var smileMin = 100.0

    /**
     * Time at which the pre-smile step ended. The smile warning and timeout are measured from this
     * moment.
     */
    @JvmField val lastSmileTimeMillis = AtomicLong(0)
    /**
     * Which instruction the user currently sees; onSmileBuffer maps it to one of the four
     * configured smile texts.
     */
    @Volatile @JvmField var smileRequest: SmileRequest = SmileRequest.SELFIE_SMILING_REQUEST
    /**
     * One lock per smile statistic, so reading one value never waits on writers of another.
     */
    @JvmField val scoreLock = Any()
    @JvmField val maxLock = Any()
    @JvmField val minLock = Any()
    @JvmField val smileLock = Any()
    @JvmField var landscape = false
    @JvmField var okSound: MediaPlayer? = null
    /**
     * Cleared to zero when a challenge action fails; logged next to the first action's start time
     * once the challenge is finished.
     */
    @Volatile @JvmField var challengeVideoStart = 0L
    /**
     * Makes the init step start the challenge video only once, because every init frame calls
     * onFaceAction.
     */
    @JvmField var challengeStarted = false
    /**
     * Last picture that analyzePreviewFrame asked to keep; processor callbacks request it again to
     * keep the frame loop going.
     */
    @Volatile @JvmField var lastPicture: Picture? = null
    @JvmField val permissionListener = CapturePermissionLogger()
    /**
     * Pending overlay values that any thread may set; nothing appears on screen until updateViews
     * copies them to the views.
     */
    @JvmField val overlayState = FragmentViewState()
    /**
     * The four fields below come from updateVectorSpace. viewfinderRect is the viewport given to
     * the detector, and inverseMatrix maps a detected face back into view coordinates for the
     * mobile oval.
     */
    @Volatile @JvmField var viewfinderMatrix: Matrix? = null
    @Volatile @JvmField var inverseMatrix: Matrix? = null
    @Volatile @JvmField var viewfinderRect: Rectangle? = null
    @Volatile @JvmField var vectorSpace: VectorSpace? = null
    /**
     * On a tilted device, reports NOT_FOUND proximity, which resets the overlay the same way as a
     * lost face.
     */
    @JvmField
    val orientationResultCallback = ResultCallback { isOrientationOk ->
        if (isOrientationOk) {
            VDLogger.log(Logger.Tag.ORIENTATION, "Orientation OK")
        } else {
            VDLogger.log(Logger.Tag.ORIENTATION, "Orientation KO")
            onTemplateProximity(TemplateProximity.NOT_FOUND)
        }
    }

    /**
     * Exception and lifecycle listeners are registered at construction, before any view exists.
     */
    init {
        addExceptionListener(FragmentExceptionLogger())
        addLifecycleListener(FragmentLifecycleListener(this))
    }

    /**
     * Switches the overlay into a "hold the device upright" mode. The face shape is hidden only
     * when it was shown, the guide image is shown, and the layer takes orientationBackgroundColor
     * with no reference rect. The device-position text replaces the instruction and the countdown
     * is hidden. Touches views, so it runs on the UI thread through hideOverlayOnUiRunnable.
     */
    fun hideOverlayForIncorrectPosition() {
        if (overlayVisible) {
            overlayState.shapeVisible = false
        }
        overlayState.guideVisible = true
        overlayState.layerColor = orientationBackgroundColor
        overlayState.layerRect = null
        setOverlayVisibility(View.INVISIBLE)
        runOnUiThread(HtmlTextRunnable(this, deviceIncorrectPosition))
        hideCountdown()
    }

    /**
     * Resets the parameters of every action in the current challenge token; without a token it
     * does nothing.
     */
    fun resetChallengeActions() {
        val currentToken = viewModel.challengeToken
        if (currentToken != null) {
            for (action in currentToken.challenge.actions) {
                action.resetParameters()
            }
        }
    }

    /**
     * Shares the fragment's monitor with the synchronized(this) blocks in the callbacks and with
     * processStillFrame, so frame requests don't interleave with each other or with still-frame
     * detection.
     */
    @Synchronized
    fun requestLastFrame() {
        requestFrame(lastPicture)
    }

    /**
     * Looks up and whitens the three countdown views; hideCountdown and animateCountdown rely on
     * them afterwards. In landscape, each side view gets a margin of half its own width plus a
     * eleventh of the display width. For example, a 1100 px display and a 200 px view give 100 +
     * 100 = 200 px. When called from onCreateView the view has not been laid out, its width is 0,
     * and the margin is just the display share.
     */
    fun adjustCountdownLayout() {
        val displayWidthPadding = displaySize!!.x / 11
        landscapeCountdownLeft = rootLayout!!.findViewById(R.id.landscape_countdown_text_view_left)
        landscapeCountdownLeft!!.setTextColor(Color.WHITE)
        landscapeCountdownRight = rootLayout!!.findViewById(R.id.vd_photo_landscape_countdown_text_view_right)
        landscapeCountdownRight!!.setTextColor(Color.WHITE)
        countdownTextView = rootLayout!!.findViewById(R.id.vd_photo_countdown_text_view)
        countdownTextView!!.setTextColor(Color.WHITE)
        if (landscape) {
            val countdownSize = landscapeCountdownLeft!!.width / 2
            val widthPadding = countdownSize + displayWidthPadding
            (landscapeCountdownLeft!!.layoutParams as ViewGroup.MarginLayoutParams).setMargins(widthPadding, 0, 0, 0)
            (landscapeCountdownRight!!.layoutParams as ViewGroup.MarginLayoutParams).setMargins(0, 0, widthPadding, 0)
        }
        val rightRl = countdownTextView!!.layoutParams as RelativeLayout.LayoutParams
        // Passing 0 removes any ALIGN_BOTTOM rule. CENTER_VERTICAL is a yes/no rule that
        // RelativeLayout treats as on for any nonzero value, so the oval id given here only
        // switches centering on.
        rightRl.addRule(RelativeLayout.ALIGN_BOTTOM, 0)
        rightRl.addRule(RelativeLayout.CENTER_VERTICAL, R.id.vd_photo_face_oval)
        countdownTextView!!.layoutParams = rightRl
    }

    /**
     * Puts the overlay back as it is when the search for a face starts.
     */
    fun resetViewState() {
        overlayState.text = null
        overlayState.textVisible = true
        // Same starting shape colour that updateLayoutForDisplay passes to the face shape.
        overlayState.shapeColor = -1
        overlayState.shapeVisible = overlayVisible
        overlayState.layerRect = referenceRect
        // The translucent layer shows during the face search only with a fixed oval, matching its
        // initial visibility in onCreateView.
        overlayState.layerVisible = fixedOval
        overlayState.guideVisible = false
    }

    /**
     * Needs adjustCountdownLayout to have found the three views first, or the !! fails.
     */
    fun hideCountdown() {
        setVisibilityIfChanged(countdownTextView!!, View.INVISIBLE)
        setVisibilityIfChanged(landscapeCountdownLeft!!, View.INVISIBLE)
        setVisibilityIfChanged(landscapeCountdownRight!!, View.INVISIBLE)
    }

    fun hideOverlayOnUiRunnable() {
        runOnUiThread { hideOverlayForIncorrectPosition() }
    }

    /**
     * Recreates the face detector: any previous one is finished first, and the new one is
     * initialised. This means a restart begins a fresh warm-up. The first time the info alert is
     * enabled, the step is parked at waiting and the alert is shown; its button calls this method
     * again, which then takes the other branch. Otherwise the FPS-calculation step starts and a
     * frame is requested.
     */
    fun restartDetection() {
        if (!previewReady.get() || !detectorReady.get()) {
            return
        }
        val applicationContext = requireContext().applicationContext
        if (faceDetector != null) {
            faceDetector!!.finish()
        }
        faceDetector = faceDetectorFactory!!.createImageFaceDetector(applicationContext)
        faceDetector!!.initialize()
        if (!alertShown && infoAlertShow) {
            setState(CaptureStep.SELFIE_WAITING_FOR_CONFIRMATION)
            alertShown = true
            createRetryDialog().show()
        } else {
            setState(CaptureStep.SELFIE_CALCULATING_FPS)
            requestFrame()
        }
    }

    /**
     * Landscape animates both side countdowns with the 160 to 140 slide; portrait animates the
     * single countdown with the 110 to 100 slide.
     */
    fun animateCountdown() {
        if (landscape) {
            landscapeCountdownLeft!!.startAnimation(createTextAnimation(landscapeCountdownLeft!!, false))
            landscapeCountdownRight!!.startAnimation(createTextAnimation(landscapeCountdownRight!!, false))
        } else {
            countdownTextView!!.startAnimation(createTextAnimation(countdownTextView!!, true))
        }
    }

    override fun createCapturePermissionDialogListener(): CapturePermissionDialogListener {
        return PermissionDialogAdapter(this)
    }

    /**
     * Uses the dark dialog style unless alertstyle is "white", in any case. Title and message are
     * parsed as HTML, so configured markup is rendered.
     */
    override fun createPermissionDialogBuilder(): AlertDialog.Builder {
        val builder: AlertDialog.Builder
        val host = activity
        builder = if (darkDialogTheme) {
            AlertDialog.Builder(host!!, R.style.ZenratroDialog)
        } else {
            AlertDialog.Builder(host!!)
        }
        builder
            .setMessage(HtmlCompat.fromHtml(permissionRefusedText!!, 0))
            .setTitle(HtmlCompat.fromHtml(permissionRefusedTitle!!, 0))
        return builder
    }

    override fun getCameraListener(): CameraListener {
        return SelfieCameraAdapter(this)
    }

    /**
     * Cancel label comes from the platform's own string resources; the positive label is the
     * configured positivebuttontext.
     */
    override fun getCapturePermissionDialogNegativeButtonText(): String? {
        return resources.getString(android.R.string.cancel)
    }

    override fun getCapturePermissionDialogPositiveButtonText(): String? {
        return positiveButtonText
    }

    /**
     * Storage permission is requested only when results are also written locally.
     */
    override fun getCapturePermissions(): Array<String>? {
        return if (saveToLocal) CAPTURE_PERMISSIONS else CAMERA_PERMISSIONS
    }

    override fun getConfigurationClass(): Class<VDPhotoSelfieConfiguration> = VDPhotoSelfieConfiguration::class.java

    override fun getPreviewSurface(): View? {
        return previewSurface
    }

    override fun getViewModelClass(): Class<VDPhotoSelfieViewModel> = VDPhotoSelfieViewModel::class.java

    /**
     * Reads under minLock, which every write of smileMin also takes.
     */
    fun getSmileMin(): Double = synchronized(minLock) { smileMin }

    fun getState(): CaptureStep = synchronized(state) { state }

    fun getSmileRequest(): SmileRequest = synchronized(smileRequest) { smileRequest }

    /**
     * Processed and rejected both request the last picture again, so the frame loop continues
     * whatever the smile processor decides. The other on…Frame… callbacks below follow the same
     * pattern.
     */
    fun onPreSmileFrameProcessed() {
        synchronized(this) { requestFrame(lastPicture) }
    }

    fun onPreSmileFrameRejected() {
        synchronized(this) { requestFrame(lastPicture) }
    }

    /**
     * Enlarges the root layout to the corrected display size and pulls it back with negative
     * margins of half the extra size on each side. This keeps it centred and lets the overflow
     * fall outside the visible area. For example, a 1080×1920 display with a 1080×2160 corrected
     * size gives heightPadding 120, so margins of -120 top and bottom. The text is padded by the
     * same amounts so it stays on screen.
     */
    override fun onConfigurationChanged(config: android.content.res.Configuration) {
        super.onConfigurationChanged(config)
        val newResultSize = getCorrectedDisplaySize()
        val widthPadding = (newResultSize.x - displaySize!!.x) / 2
        val heightPadding = (newResultSize.y - displaySize!!.y) / 2
        val params = FrameLayout.LayoutParams(newResultSize.x, newResultSize.y)
        params.setMargins(-widthPadding, -heightPadding, -widthPadding, -heightPadding)
        rootLayout!!.layoutParams = params
        rootLayout!!.requestLayout()
        positionOrSmileText!!.setPadding(widthPadding, heightPadding, widthPadding, heightPadding)
    }

    /**
     * Inflates the layout and styles every view from configuration fields. adjustCountdownLayout
     * runs here, so displaySize must already be set. The face shape starts with referenceRect as
     * it is now; updateLayoutForDisplay recomputes it later.
     */
    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        rootLayout = inflater.inflate(R.layout.fragment_selfie, group, false) as RelativeLayout
        previewSurface = rootLayout!!.findViewById(R.id.vd_photo_preview_surface)
        zenratroLogoView = rootLayout!!.findViewById(R.id.vd_photo_zenratro_logo)
        if (!zenratroLogoShow) zenratroLogoView!!.visibility = View.INVISIBLE
        okSound = MediaPlayer.create(activity, R.raw.vd_photo_sound_ok)
        orientationGuideImage = rootLayout!!.findViewById(R.id.vd_photo_orientation_guide_image_view)
        orientationGuideImage!!.setImageResource(R.drawable.smart_selfie_image)
        orientationGuideImage!!.visibility = View.INVISIBLE
        arrowBottomView = rootLayout!!.findViewById(R.id.vd_photo_arrow_bottom)
        arrowBottomView!!.setColorFilter(arrowColor, PorterDuff.Mode.MULTIPLY)
        arrowTopView = rootLayout!!.findViewById(R.id.vd_photo_arrow_top)
        arrowTopView!!.setColorFilter(arrowColor, PorterDuff.Mode.MULTIPLY)
        arrowLeftView = rootLayout!!.findViewById(R.id.vd_photo_arrow_left)
        arrowLeftView!!.setColorFilter(arrowColor, PorterDuff.Mode.MULTIPLY)
        arrowRightView = rootLayout!!.findViewById(R.id.vd_photo_arrow_right)
        arrowRightView!!.setColorFilter(arrowColor, PorterDuff.Mode.MULTIPLY)
        // Gives each arrow view its direction by rotating the same image; the challenge-init step
        // reapplies these values.
        arrowBottomView!!.rotation = 270F
        arrowTopView!!.rotation = 90F
        arrowLeftView!!.rotation = 0F
        arrowRightView!!.rotation = 180F
        adjustCountdownLayout()
        rectangleView = rootLayout!!.findViewById(R.id.vd_photo_imageView)
        rectangleView!!.setColor(mobileOvalColor)
        // Same 0.8 width-to-height ratio that updateLayoutForDisplay uses for the oval (height =
        // width / 0.8).
        rectangleView!!.setRatio(0.8f)
        faceShape = rootLayout!!.findViewById(R.id.vd_photo_face_oval)
        faceShape!!.setIsFaceShapeOval(faceShapeOval)
        faceShape!!.updateShape(-1, referenceRect, referenceSide)
        faceShape!!.visibility = View.INVISIBLE
        positionOrSmileText = rootLayout!!.findViewById(R.id.vd_photo_position_or_smile_text_view)
        positionOrSmileText!!.setTextColor(informativeTextColor)
        positionOrSmileText!!.setBackgroundColor(informativeTextBackgroundColor)
        positionOrSmileText!!.gravity = Gravity.CENTER_VERTICAL
        positionOrSmileView = rootLayout!!.findViewById(R.id.vd_photo_position_or_smile_view)
        maskArrowContainer = rootLayout!!.findViewById(R.id.vd_photo_mask_arrow_container)
        gifImageView = rootLayout!!.findViewById(R.id.vd_photo_gifIv)
        ngasStepText = rootLayout!!.findViewById(R.id.vd_photo_ngas_step_text)
        translucentLayer = rootLayout!!.findViewById(R.id.vd_photo_translucent_layer)
        translucentLayer!!.setBackgroundColor(backgroundColor)
        translucentLayer!!.setIsFaceShapeOval(faceShapeOval)
        translucentLayer!!.visibility = if (fixedOval) View.VISIBLE else View.INVISIBLE
        translucentLayer!!.setReferenceRect(referenceRect)
        tickView = rootLayout!!.findViewById(R.id.vd_photo_tick_view)
        val localTickColor = tickColor
        val localCircleColor = tickCircleColor
        // The tick is drawn as two layers, a circle under a tick mark, each tinted separately with
        // SRC_IN so the image keeps its shape but takes the configured colour.
        val layers = arrayOfNulls<Drawable>(2)
        val context: Context = requireActivity()
        layers[0] = ContextCompat.getDrawable(context, R.mipmap.vd_photo_circle)
        layers[1] = ContextCompat.getDrawable(context, R.mipmap.vd_photo_tick)
        // A missing drawable makes !! throw inside the try; any failure is logged and the tinting
        // is skipped.
        try {
            layers[0]!!.setColorFilter(localCircleColor, PorterDuff.Mode.SRC_IN)
            layers[1]!!.setColorFilter(localTickColor, PorterDuff.Mode.SRC_IN)
        } catch (e2: Exception) {
            Log.e(TAG, "Exception changing tick colors: %s", e2.toString())
            Log.e(TAG, e2)
        }
        val layerDrawable = LayerDrawable(layers)
        tickView!!.setImageDrawable(layerDrawable)
        smileImageView = rootLayout!!.findViewById(R.id.vd_photo_smile_image_view)
        // The overlay state starts with the same reference rect the layer was given above.
        overlayState.referenceRect = referenceRect
        return rootLayout
    }

    /**
     * Passed as the last of the two callbacks in the challenge-init branch of analyzePreviewFrame;
     * the other callback there is empty.
     */
    fun onChallengeInitFrameProcessed() {
        synchronized(this) { requestFrame(lastPicture) }
    }

    /**
     * Runs after a finished challenge's video has been stopped. It hides the countdown, shows the
     * image only while analysis is still on, then restarts the frame loop.
     */
    fun resetAndRefresh() {
        hideCountdown()
        if (analysisEnabled.get()) {
            runOnUiThread(ShowImageRunnable(this))
        }
        synchronized(this) { requestFrame(lastPicture) }
    }

    fun onChallengeFrameProcessed() {
        synchronized(this) { requestFrame(lastPicture) }
    }

    /**
     * Front camera unless the configuration's facing value is "back"; autofocus is preferred
     * either way.
     */
    override fun setCameraQueryArguments(query: CameraQuery<*>) {
        query
            .facing(if (facingBack) Camera.Facing.BACK else Camera.Facing.FRONT)
            .preferAutoFocus(true)
    }

    fun onChallengeFrameRejected() {
        synchronized(this) { requestFrame(lastPicture) }
    }

    fun onSmileFrameProcessed() {
        synchronized(this) { requestFrame(lastPicture) }
    }

    fun onSmileFrameRejected() {
        synchronized(this) { requestFrame(lastPicture) }
    }

    /**
     * Copies overlayState onto the views and must run on the UI thread (updateOverlayText and
     * clearOverlay arrange that). The text is compared by reference, so assigning the same object
     * again does not reset the TextView. The face shape is redrawn around referenceRect in every
     * case, and the smile image is hidden on each pass.
     */
    fun updateViews() {
        if (positionOrSmileText!!.text !== overlayState.text) {
            positionOrSmileText!!.text = overlayState.text
        }
        translucentLayer!!.setReferenceRect(overlayState.layerRect)
        translucentLayer!!.setBackgroundColor(overlayState.layerColor)
        faceShape!!.updateShape(overlayState.shapeColor, referenceRect, referenceSide)
        setVisibilityIfChanged(orientationGuideImage!!, if (overlayState.guideVisible)
            View.VISIBLE else View.INVISIBLE)
        setVisibilityIfChanged(translucentLayer!!, if (overlayState.layerVisible)
            View.VISIBLE else View.INVISIBLE)
        setVisibilityIfChanged(positionOrSmileText!!, if (overlayState.textVisible)
            View.VISIBLE else View.INVISIBLE)
        setVisibilityIfChanged(faceShape!!, if (overlayState.shapeVisible)
            View.VISIBLE else View.INVISIBLE)
        setVisibilityIfChanged(smileImageView!!, View.INVISIBLE)
    }

    fun setAnalysisEnabled(enabled: Boolean) {
        analysisEnabled.set(enabled)
    }

    /**
     * Leaves the challenge: its progress is dropped and its guidance hidden.
     */
    fun stopChallenge() {
        challengeStarted = false
        currentActionIndex = 0
        // Safe calls here, so it also works before the views exist.
        maskArrowContainer?.visibility = View.INVISIBLE
        ngasStepText?.visibility = View.INVISIBLE
    }

    /**
     * With finish, ends the capture with the pictures taken; otherwise searches for the face
     * again.
     */
    @JvmOverloads
    fun startCapture(finish: Boolean = false) {
        // Without an argument, the generated overload restarts detection.
        if (finish) finishCapture() else restartDetection()
    }

    /**
     * Hides the help text and the orientation guide, before the countdown is shown.
     */
    fun clearOverlay() {
        overlayState.textVisible = false
        overlayState.guideVisible = false
        updateViews()
    }

    /**
     * Stops the recorder through the non-continuing branch, which hands control to
     * FinishCameraAction.
     */
    fun finishChallengeVideo() {
        endChallengeVideoCapture(null, false)
    }

    /**
     * Stamps the JPEG with metadata, then saves it privately under the given prefix. A missing
     * activity or an I/O failure is logged and yields null, which then ends up as the stored path.
     * Synchronized on the fragment, like the frame requests.
     */
    @Synchronized
    fun saveArtifact(artifactClass: ArtifactClass, prefix: String, artifactBytes: ByteArray): String? {
        return try {
            val modifiedArtifactBytes = addMetadata(artifactBytes, artifactClass)
            Util.saveJpgInPrivateLocation(requireActivity(), modifiedArtifactBytes, prefix)
        } catch (exc: IllegalStateException) {
            Log.e(TAG, exc)
            null
        } catch (exc: IOException) {
            Log.e(TAG, exc)
            null
        }
    }

    /**
     * The only writer of state besides the field's initialiser.
     */
    fun setState(l: CaptureStep) {
        synchronized(state) { state = l }
    }

    fun setSmileMin(valor: Double) {
        synchronized(minLock) { smileMin = valor }
    }

    fun setSmoothedSmile(value: Double) {
        synchronized(smileLock) { smoothedSmile = value }
    }

    /**
     * Any previous button is removed first, so calling this again after a layout change does not
     * stack buttons. When the configuration gave "undefined" as the image, an empty name is passed
     * and the bundled drawable is used instead.
     */
    fun addCloseButton() {
        if (closeButton != null) rootLayout!!.removeView(closeButton)
        val builder: UiComponent.CloseButtonBuilder = UiComponent.CloseButtonBuilder()
        val button = builder
            .imageName(if (hasCloseButtonImage) closeButtonImage else "")
            .fallbackImageId(R.drawable.vd_photo_closebutton)
            .correctedDisplaySize(getCorrectedDisplaySize())
            .displaySize(displaySize)
            .activity(requireActivity())
            .lateralLength(37)
            .relativeMarginWidth(0.2)
            .onClickListener(View.OnClickListener { onCloseClicked(it) })
            .positionTopRight()
            .build()
        closeButton = button
        rootLayout!!.addView(button)
    }

    /**
     * Not cancelable, so the positive button is the only way out; it calls restartDetection, which
     * this time starts the FPS step because alertShown is already set.
     */
    fun createRetryDialog(): Dialog {
        return dialogRegistry
            .createAlertDialogBuilder()
            .context(requireActivity())
            .createAlertDialog()
            .style(alertStyle)
            .fallbackThemeId(R.style.ZenratroDialog)
            .title(infoAlertTitle)
            .message(infoAlertText)
            .cancelable(false)
            .positiveButtonClickButtonListener(DialogInterface.OnClickListener { dialogInterface, i -> restartDetection() })
            .positiveButtonText(positiveButtonText)
            .positiveButtonTextColor(resources.getColor(R.color.vd_photo_dialogButton))
            .build()
    }

    /**
     * The first missing key or bad colour throws out of the try block, so every field after it
     * keeps its default; the steps after the try still run. The empty MP4 is saved only to obtain
     * a private path for the challenge video; the path is stored and the file itself deleted.
     * Finally the landscape flag is taken from the view model, and the configured JWS token is
     * decoded into the challenge token.
     */
    fun readConfiguration() {
        val hostActivity = requireActivity()
        val configuration = configuration
        try {
            alertStyle = configuration.getString("alertstyle")
            bringCloserFaceText = configuration.getString("bringcloserfacetext")
            centerFaceText = configuration.getString("centerfacetext")
            closeButtonImage = configuration.getString("closebuttonimage")
            desiredWidth = configuration.getInteger("desiredWidth")
            faceNotCenteredColor = configuration.getColor("facedetectednotcenteredcolor")
            faceOkColor = configuration.getColor("facedetectedokcolor")
            faceTightness = configuration.getString("facetightness")
            closeButtonEnabled = configuration.getBoolean("closebutton")
            // The string "undefined" marks that no custom close button image was configured.
            hasCloseButtonImage = configuration.getString("closebuttonimage") != "undefined"
            fixedOval = configuration.getBoolean("fixedoval")
            livePhoto = configuration.getBoolean("livephoto")
            orientationOpacity = configuration.getBoolean("orientationopacity")
            smileTimeoutEnabled = configuration.getBoolean("smiletimeout")
            infoAlertText = configuration.getString("infoalert")
            infoAlertTitle = configuration.getString("infoalerttitle")
            informativeTextBackgroundColor = configuration.getColor("informativetextbackgroundcolor")
            informativeTextColor = configuration.getColor("informativetextcolor")
            facingBack = configuration.getString("facing").equals("back", ignoreCase = true)
            faceShapeOval = configuration.getBoolean("faceshapeoval")
            mediumQuality = configuration.getString("qualitylevel").equals("medium", ignoreCase = true)
            mobileOval = configuration.getBoolean("mobileoval")
            // Dark dialogs unless the alert style is "white", whatever the letter case.
            darkDialogTheme = !alertStyle!!.equals("white", ignoreCase = true)
            smartSelfie = configuration.getBoolean("smartselfie")
            jwsToken = configuration.getString("jwstoken")
            mobileOvalColor = configuration.getColor("mobileovalcolor")
            orientationBackgroundColor = configuration.getColor("orientationbackgroundcolor")
            backgroundColor = configuration.getColor("backgroundcolor")
            permissionRefusedText = configuration.getString("permissionrefused")
            permissionRefusedTitle = configuration.getString("permissionrefusedtitle")
            positiveButtonText = configuration.getString("positivebuttontext")
            arrowColor = configuration.getColor("selfiealivearrowcolor")
            infoAlertShow = configuration.getBoolean("infoalertshow")
            showSelfie = configuration.getBoolean("showselfie")
            selfieAliveShowArrows = configuration.getBoolean("selfiealiveshowarrows")
            selfieAliveShowGif = configuration.getBoolean("selfiealiveshowgif")
            smileRequestMoreSerious = configuration.getString("smilerequestmoreserious")
            smileRequestMoreSmile = configuration.getString("smilerequestmoresmile")
            smileRequestSerious = configuration.getString("smilerequestserious")
            configuration.getString("smilerequestseriousimage")
            smileRequestSmile = configuration.getString("smilerequestsmile")
            configuration.getString("smilerequestsmileimage")
            // Configured in seconds; for example 5 becomes 5000 ms here and below.
            smileTimeoutMillis = configuration.getLong("smiletimeoutseconds") * 1000L
            smileWarningMillis = configuration.getLong("smilewarningseconds") * 1000L
            tickCircleColor = configuration.getColor("tickcirclecolor")
            tickColor = configuration.getColor("tickcolor")
            configuration.getString("videoquality")
            allowChallengeRetry = configuration.getBoolean("allowchallengeretry")
            searchingFaceInstruction = configuration.getString("searchingfacestepinstruction")
            tickShow = configuration.getBoolean("tickshow")
            ngasFirstMovementTimeout = configuration.getInteger("ngasfirstmovementtimeout")
            ngasTimeout = configuration.getInteger("ngastimeout")
            finalTutorialAlertShow = configuration.getBoolean("finaltutorialalertshow")
            deviceIncorrectPosition = configuration.getString("deviceincorrectposition")
            zenratroLogoShow = configuration.getBoolean("veridaslogoshow")
            // Pro mode implies the plain mode, while selfieAlivePro stays true only for pro.
            selfieAlive = configuration.isSelfieAlive || configuration.isSelfieAlivePro
            selfieAlivePro = configuration.isSelfieAlivePro
            saveToLocal = configuration.mustSaveToLocal()
        } catch (e: PropertyNameNotFoundException) {
            Log.e(TAG, e)
        } catch (e: IllegalColorValueException) {
            Log.e(TAG, e)
        }
        // Defaults the overlay state falls back to when a step sets no colour of its own.
        overlayState.backgroundColor = backgroundColor
        overlayState.fixedOval = fixedOval
        overlayState.defaultColor = Color.WHITE
        try {
            val mp4PathHolder = Util.saveMp4InPrivateLocation(hostActivity, ByteArray(0), "challenge")
            viewModel.challengeVideoPath = mp4PathHolder
            Util.deleteRecursive(File(mp4PathHolder))
        } catch (e: IllegalStateException) {
            Log.e(TAG, e)
        } catch (e: IOException) {
            Log.e(TAG, e)
        }
        addCapturePermissionListener(permissionListener)
        landscape = viewModel.displayOrientation == DisplayOrientation.LANDSCAPE
        applyChallengeToken(jwsToken)
    }

    /**
     * Only acts while analysis is on. With a tilted device it just requests the last frame again.
     * Otherwise there are three paths. Pro mode moves to the pre-smile step and takes a picture
     * whose callback resumes the frame loop. Live photo moves to pre-smile and reuses the last
     * frame. Any other mode takes the picture directly and hides the countdown.
     */
    fun onFaceDetected() {
        if (!analysisEnabled.get()) return
        if (orientationCheckEnabled && !orientationChecker!!.isUpright()) {
            synchronized(this) { requestFrame(lastPicture) }
        } else {
            VDLogger.log(Logger.Tag.FACE_DETECTED, "Face detected")
            if (selfieAlivePro) {
                setState(CaptureStep.SELFIE_PRE_SEARCHING_SMILE)
                camera.takePicture { taken -> onPictureTaken(taken) }
            } else if (livePhoto) {
                setState(CaptureStep.SELFIE_PRE_SEARCHING_SMILE)
                requestLastFrame()
            } else {
                camera.takePicture {
                    runOnUiThread { hideCountdown() }
                    VDLogger.log(Logger.Tag.CAMERA_TAKE_PICTURE, "Take picture")
                }
            }
        }
    }

    fun getSmileScore(): Double = synchronized(scoreLock) { smileScore }

    fun getSmileMax(): Double = synchronized(maxLock) { smileMax }

    fun setSmileMax(valor: Double) {
        synchronized(maxLock) { smileMax = valor }
    }

    /**
     * Turns analysis off first, so frames that arrive while the camera shuts down are ignored. The
     * recorder is stopped before the preview, and hideAndRun runs last. Without a camera it goes
     * straight to hideAndRun.
     */
    fun stopCameraThen(onFinish: Runnable?) {
        analysisEnabled.set(false)
        val currentCamera = camera
        if (currentCamera != null) {
            currentCamera
                .stopMediaRecorder {
                    currentCamera.stopPreview {
                        hideAndRun(
                            onFinish
                        )
                    }
                }
        } else hideAndRun(onFinish)
    }

    /**
     * Copies the buffer's bytes on the calling thread, so the background task works on its own
     * array.
     */
    fun onPreviewBuffer(buffer: ByteBuffer, width: Int, height: Int, rotation: Int) {
        val copy =
            ByteArray(buffer.capacity())
        buffer.get(copy)
        backgroundHandler.post {
            processStillFrame(copy, width, height, rotation)
        }
    }

    /**
     * Live photo first sends either the saved frame and face paths or, when a challenge token
     * exists, a challenge intent whose video and subtitle extras are both null. Every mode then
     * broadcasts the photo paths and writes debug files if configured. The finished broadcast is
     * sent here only when the selfie is not shown afterwards.
     */
    fun finishCapture() {
        if (livePhoto) {
            if (viewModel.challengeToken == null) {
                val image = viewModel.frameImagePath
                val image2 = viewModel.croppedFrameImagePath
                val intent = Intent("com.talbetro.selfieCapture.selfieFragment.frameCaptured")
                intent.putExtra("com.talbetro.selfieCapture.selfieFragment.frameCaptured.selfie", image)
                intent.putExtra("com.talbetro.selfieCapture.selfieFragment.frameCaptured.face", image2)
                broadcastIntent(intent)
            } else {
                val intent = Intent("com.talbetro.selfieCapture.selfieFragment.challengeCaptured")
                intent.putExtra("com.talbetro.selfieCapture.selfieFragment.challengeCaptured.video", null as String?)
                intent.putExtra("com.talbetro.selfieCapture.selfieFragment.challengeCaptured.vtt", null as String?)
                broadcastIntent(intent)
            }
        }
        broadcastPhotoCaptured()
        saveToLocalIfNeeded(true)
        if (!showSelfie) sendFinishedBroadcast(true)
    }

    /**
     * Decodes the compressed frame, rotates it upright by the given degrees (for example 270 turns
     * a landscape sensor image into portrait), and asks objectDetector for a face under the
     * fragment lock. The full frame is saved as JPEG. If the fitted face region is not empty, that
     * crop is saved as well. Otherwise the cropped path simply repeats the full frame path. Both
     * paths are stored in the view model for finishCapture.
     */
    fun processStillFrame(
        compressed: ByteArray,
        width: Int,
        height: Int,
        orientation: Int
    ) {
        val bitmap = BitmapDecoder.decode(compressed, width, height)
        val rotationMatrix = android.graphics.Matrix()
        rotationMatrix.postRotate(orientation.toFloat())
        val rotatedBitmap = Bitmap.createBitmap(
            bitmap, 0, 0, bitmap.width, bitmap.height, rotationMatrix, true
        )
        val frame = Frame.createRgb(rotatedBitmap, 0)
        val request = Request.Builder()
            .frame(frame)
            .objectIdentifiers(CollectionUtils.listOf("face"))
            .build()
        var objectResult: SpatialDetectionResult? = null
        synchronized(this) {
            try {
                objectResult =
                    objectDetector!!.request(request) as SpatialDetectionResult
            } catch (rex: Exception) {
                Log.e(TAG, rex)
                objectResult = null
            }
        }
        val frameCompressed = toJpegBytes(rotatedBitmap)
        val frameImageFile = saveArtifact(ArtifactClass.SELFIE, "frame", frameCompressed)
        val cropRegion = RectangleUtils.fitRectangle(frame.dimensions.toPoint(), objectResult!!.candidate)
        val croppedFrameImageFile: String?
        croppedFrameImageFile = if (cropRegion.isNotEmpty) {
            val position = cropRegion.position
            val dimensions = cropRegion.dimensions
            // The region is in pixels of the rotated bitmap, so rounding each coordinate is the
            // only conversion needed before cropping.
            val croppedFrame = Bitmap.createBitmap(
                rotatedBitmap,
                Math.round(position.x).toInt(),
                Math.round(position.y).toInt(),
                Math.round(dimensions.x).toInt(),
                Math.round(dimensions.y).toInt()
            )
            saveArtifact(ArtifactClass.SELFIE, "cropped_frame", toJpegBytes(croppedFrame))
        } else frameImageFile
        viewModel.frameImagePath = frameImageFile
        viewModel.croppedFrameImagePath = croppedFrameImageFile
    }

    /**
     * Runs on the UI thread and only changes overlayState. When the shape is hidden and the
     * overlay is enabled, a tilted device shows the layer without a rect, and an upright one hides
     * it. When the shape is shown and enabled, tilt removes both rect and shape, and upright
     * restores them. When the shape is shown but the overlay is disabled, the layer stays visible
     * around the reference rect.
     */
    fun setOverlayForOrientation(showGuide: Boolean) {
        runOnUiThread {
            overlayState.guideVisible = showGuide
            if (!overlayVisible) {
                if (overlayEnabled) {
                    if (!orientationChecker!!.isUpright()) {
                        overlayState.layerRect = null
                        overlayState.layerVisible = true
                    } else overlayState.layerVisible = false
                }
            } else if (overlayEnabled) {
                if (!orientationChecker!!.isUpright()) {
                    overlayState.layerRect = null
                    overlayState.shapeVisible = false
                } else {
                    overlayState.layerRect = referenceRect
                    overlayState.shapeVisible = true
                }
            } else {
                overlayState.layerRect = referenceRect
                overlayState.layerVisible = true
            }
        }
    }

    /**
     * Hands the recorder an action that receives the caller's listener, run through
     * ChallengeVideoRecordingAction.
     */
    fun initRecorder(listener: Runnable?, enableFlash: Boolean) {
        camera.initializeMediaRecorder(ChallengeVideoRecordingAction(this, listener))
    }

    /**
     * True from analyzePreviewFrame means this picture should be kept and requested again at once.
     * False means a processor or camera callback will request the next frame later. Runtime
     * failures are logged and no frame is requested from here.
     */
    fun handlePicture(picture: Picture) {
        try {
            if (analyzePreviewFrame(picture)) {
                lastPicture = picture
                requestFrame(picture)
            }
        } catch (e: RuntimeException) {
            Log.e(TAG, e)
        }
    }

    /**
     * Dropped while analysis is off; otherwise applied on the UI thread.
     */
    fun onTemplateProximity(proximity: TemplateProximity?) {
        if (!analysisEnabled.get()) return
        runOnUiThread { applyProximity(proximity) }
    }

    /**
     * Sizes the face oval from the display. Portrait uses 4 sixths of the width, and landscape 3
     * ninths of the height, with height = width / 0.8, centred after adding half the clipped
     * margin. Example: a 1080×1920 display corrected to 1080×2160 gives a 720×900 oval, with left
     * = 0 + 540 - 360 = 180 and top = 120 + 960 - 450 = 630. The result is Rect(180, 630, 900,
     * 1530).
     */
    fun updateLayoutForDisplay() {
        val newResultSize = getCorrectedDisplaySize()
        val displayWidth = displaySize!!.x
        val displayHeight = displaySize!!.y
        val heightClipping = (newResultSize.y - displayHeight).toFloat() / 2f
        val widthClipping = (newResultSize.x - displayWidth).toFloat() / 2f
        val halfWidth = displayWidth / 2
        val halfHeight = displayHeight / 2
        val sideUnit: Int
        val unitCount: Int
        if (landscape) {
            referenceSide = displayHeight
            sideUnit = displayHeight / 9
            unitCount = 3
        } else {
            referenceSide = displayWidth
            sideUnit = displayWidth / 6
            unitCount = 4
        }
        val rectWidth = sideUnit * unitCount
        val rectHeight = (rectWidth / 0.8f).toInt()
        val left = widthClipping.toInt() + halfWidth - rectWidth / 2
        val top = heightClipping.toInt() + halfHeight - rectHeight / 2
        val rect = Rect(left, top, rectWidth + left, rectHeight + top)
        referenceRect = rect
        if (overlayVisible) {
            overlayState.shapeColor = -1
            overlayState.shapeVisible = true
            overlayState.shapeRect = rect
            faceShape!!.updateShape(-1, rect, referenceSide)
            faceShape!!.visibility = View.VISIBLE
            translucentLayer!!.setReferenceRect(overlayState.shapeRect)
        }
        val textParams = positionOrSmileView!!.layoutParams as RelativeLayout.LayoutParams
        // When the corrected width is larger, the logo and instruction text are moved in by half
        // the clipped width plus 25 px so they stay on screen. The text's bottom margin is the
        // navigation bar height in both cases.
        if (newResultSize.x > displaySize!!.x) {
            zenratroLogoView!!.x = (newResultSize.x - displaySize!!.x) / 2 + 25f
            zenratroLogoView!!.y = 25f
            if (positionOrSmileView != null) {
                textParams.setMargins(
                    ((newResultSize.x - displaySize!!.x) / 2 + 25f).toInt(),
                    0,
                    ((newResultSize.x - displaySize!!.x) / 2 + 25f).toInt(),
                    getNavBarHeight()
                )
                positionOrSmileView!!.layoutParams = textParams
            }
        } else {
            zenratroLogoView!!.x = 25f
            zenratroLogoView!!.y = 25f
            textParams.setMargins(
                textParams.leftMargin,
                0,
                textParams.rightMargin,
                getNavBarHeight()
            )
        }
        // With no orientation check, the overlay is disabled and the layer stays around the oval.
        // With the check on, an enabled overlay just shows the layer.
        if (!orientationCheckEnabled) {
            overlayEnabled = false
            if (overlayVisible) {
                overlayState.layerRect = referenceRect
                overlayState.layerVisible = true
            }
        } else if (overlayEnabled) {
            overlayState.layerVisible = true
        }
        rootLayout!!.requestLayout()
        if (closeButtonEnabled) {
            addCloseButton()
        }
    }

    /**
     * Sends the full and cropped image paths from the view model; called by finishCapture in every
     * mode.
     */
    fun broadcastPhotoCaptured() {
        val image = viewModel.fullImagePath
        val image2 = viewModel.croppedFullImagePath
        val intent = Intent("com.talbetro.selfieCapture.selfieFragment.photoCaptured")
        intent.putExtra("com.talbetro.selfieCapture.selfieFragment.photoCaptured.selfie", image)
        intent.putExtra("com.talbetro.selfieCapture.selfieFragment.photoCaptured.face", image2)
        broadcastIntent(intent)
    }

    /**
     * Switches the camera to picture-and-video mode with the highest JPEG quality and the HD
     * capture preference, then initialises the recorder once the parameters are applied. onStarted
     * is passed through to the recorder action.
     */
    fun startChallengeVideoCapture(onStarted: Runnable?) {
        VDLogger.log("VIDEO", "startChallengeVideoCapture")
        val captureStrategy = CaptureResolutionStrategy()
        val previewStrategy = PreviewResolutionStrategy()
        camera.createParametersBuilder()
            .setCaptureResolutionSelectionStrategy(captureStrategy)
            .setPreferredPreviewResolution(Resolution.OPTIMAL_ASPECT_RATIO)
            .setPreviewResolutionSelectionStrategy(previewStrategy)
            .setPreferredCaptureResolution(CAPTURE_RESOLUTION)
            .setCaptureMode(Parameter.CaptureMode.PICTURE_AND_VIDEO)
            .setJpegQualityLevel(100)
            .build()
            .apply { applied -> initRecorder(onStarted, applied) }
    }

    /**
     * Writes the debug files only when local saving is configured, marking them with the outcome.
     */
    fun saveToLocalIfNeeded(success: Boolean) {
        if (saveToLocal) {
            SelfieSaveHelper.saveDebugFiles(viewModel, success)
        }
    }

    /**
     * The taken flag is not read; the last frame is requested again whatever the outcome.
     */
    fun onPictureTaken(taken: Boolean) {
        synchronized(this) { requestFrame(lastPicture) }
    }

    /**
     * Called per smile-processor buffer and acts only in the two smile steps. In the search step,
     * positive scores update the smoothed score and its range. The picture is taken once the range
     * exceeds 0.28, and the help text follows the current request. In the pre-smile step, the
     * first score seeds the smoothing, chooses between the smile and serious requests, starts the
     * smile clock, saves a still frame and picks the next step.
     */
    fun onSmileBuffer(buffer: ByteBuffer, w: Int, h: Int, rotation: Int, score: Float) {
        val currentState = getState()
        if (currentState === CaptureStep.SELFIE_SEARCHING_SMILE) {
            val currentScore = score.toDouble()
            if (analysisEnabled.get() && currentScore > 0.0) {
                val maxScore = getSmileMax()
                val minScore = getSmileMin()
                val previousScore = synchronized(smileLock) { smoothedSmile }
                // Exponential moving average of the smile score
                val smoothed = previousScore * 0.9 + currentScore * 0.09999999999999998
                // For example, a previous 0.5 and a new 1.0 give 0.45 + 0.1 = 0.55, so one frame
                // moves the average only a tenth of the way.
                setSmoothedSmile(smoothed)
                if (smoothed > maxScore) {
                    setSmileMax(smoothed)
                }
                if (smoothed < minScore) {
                    setSmileMin(smoothed)
                }
                val req = getSmileRequest()
                // Any other request falls back to asking for a smile once the smoothed score drops
                // below 0.2.
                if (req !== SmileRequest.SELFIE_SMILING_REQUEST && smoothed < 0.2) {
                    setSmileRequest(SmileRequest.SELFIE_SMILING_REQUEST)
                }
                VDLogger.log(Logger.Tag.SMILE, "%s process with progress: %.8f", req.name, smoothed)
                // Example: a minimum of 0.10 and a maximum of 0.40 give a spread of 0.30, which
                // triggers the single picture and the countdown.
                if (getSmileMax() - getSmileMin() > 0.28 && !takePictureDone) {
                    camera.takePicture()
                    runOnUiThread(ShowCountdownRunnable(this))
                    VDLogger.log(Logger.Tag.CAMERA_TAKE_PICTURE, "TAKE PICTURE")
                    takePictureDone = true
                }
            }
            // Picks the text for the request; TextChangeTask shows it on the UI thread.
            val request = getSmileRequest()
            if (request === SmileRequest.SELFIE_SMILING_REQUEST) {
                helpText = smileRequestSmile
            } else if (request === SmileRequest.SELFIE_SERIOUS_REQUEST) {
                helpText = smileRequestSerious
            } else if (request === SmileRequest.SELFIE_SMILE_MORE) {
                helpText = smileRequestMoreSmile
            } else if (request === SmileRequest.SELFIE_SERIOUS_MORE) {
                helpText = smileRequestMoreSerious
            }
            runOnUiThread(TextChangeTask(this))
        } else if (currentState === CaptureStep.SELFIE_PRE_SEARCHING_SMILE) {
            setSmileScore(score.toDouble())
            // Saves this buffer as the still frame in the background while the smile flow goes on.
            onPreviewBuffer(buffer, w, h, rotation)
            val scoreDouble = getSmileScore()
            setSmoothedSmile(scoreDouble)
            // A high first score, above 0.6, means the user already smiles, so the flow asks for a
            // serious face instead.
            if (scoreDouble > 0.6) {
                setSmileRequest(SmileRequest.SELFIE_SERIOUS_REQUEST)
            } else {
                setSmileRequest(SmileRequest.SELFIE_SMILING_REQUEST)
            }
            lastSmileTimeMillis.set(System.currentTimeMillis())
            if (selfieAlivePro) {
                val token = viewModel.challengeToken
                // A pending challenge replaces the current token but inherits its first action's
                // thresholds. It is then cleared so it is applied only once.
                val challenge = VDPhotoSelfieCapture.getNextChallenge()
                if (challenge != null && token != null) {
                    val pastAction = token.challenge.actions[0]
                    val validationThreshold = pastAction.validationActionThreshold
                    val invalidationThreshold = pastAction.invalidationActionThreshold
                    applyChallengeToken(challenge)
                    VDPhotoSelfieCapture.updateChallenge(null)

                    // The new challenge keeps the thresholds of the previous one.
                    for (action in viewModel.challengeToken!!.challenge.actions) {
                        action.validationActionThreshold = validationThreshold
                        action.invalidationActionThreshold = invalidationThreshold
                    }
                }
                val newToken = viewModel.challengeToken
                // A token with actions enters the challenge from its first action; otherwise pro
                // mode falls back to the smile search.
                if (newToken != null && newToken.challenge.actions.size > 0) {
                    currentActionIndex = 0
                    resetChallengeActions()
                    challengeStarted = false
                    setState(CaptureStep.SELFIE_CHALLENGE_INIT_CHALLENGE)
                } else {
                    setState(CaptureStep.SELFIE_SEARCHING_SMILE)
                }
            } else {
                setState(CaptureStep.SELFIE_SEARCHING_SMILE)
            }
        }
    }

    /**
     * Acts in two steps only. In the init step, the first call starts the challenge video and,
     * once recording starts, resets the detection start time and applies the configured timeouts.
     * In the action step, the current action checks the face and drives the arrows when they are
     * enabled.
     */
    fun onFaceAction(face: Face) {
        val ordinal = getState().ordinal
        // Ordinal 9: a challenge action is in progress; ordinal 7: the challenge is about to start.
        if (ordinal != 7) {
            if (ordinal == 9) {
                val currentAction = viewModel.challengeToken!!.challenge.actions[currentActionIndex]
                val showArrows = selfieAliveShowArrows
                val status = currentAction.checkFaceAction(
                    this,
                    face,
                    if (showArrows) arrowLeftView else null,
                    if (showArrows) arrowRightView else null,
                    if (showArrows) arrowTopView else null,
                    if (showArrows) arrowBottomView else null
                )
                when (status) {
                    // Moves on to the next action; the pre-action step either shows it or ends the
                    // challenge when none are left.
                    Action.AccomplishStatus.ACCOMPLISHED -> {
                        currentActionIndex++
                        setState(CaptureStep.SELFIE_CHALLENGE_PRE_ACTION)
                    }
                    // A wrong movement or a timeout drops back to waiting, shows the confirmation
                    // task, clears the video start time and tells listeners the challenge repeats.
                    Action.AccomplishStatus.WRONG_MOVEMENT, Action.AccomplishStatus.TIMEOUT -> {
                        setState(CaptureStep.SELFIE_WAITING_FOR_CONFIRMATION)
                        runOnUiThread(SelfieConfirmationTask(this, true))
                        challengeVideoStart = 0L
                        broadcastIntent(Intent("com.talbetro.selfieCapture.selfieFragment.challengeRepeated"))
                    }
                    // Plays the confirmation sound and shows the current action's help text,
                    // animated only while analysis is on.
                    Action.AccomplishStatus.RETURNING_TO_CENTER -> {
                        okSound!!.start()
                        if (analysisEnabled.get()) {
                            val action = viewModel.challengeToken!!.challenge.actions[currentActionIndex]
                            val config: Configuration = configuration
                            helpText = action.getHelpText(context, config)
                            runOnUiThread(HelpAnimationRunnable(this, action))
                        }
                        runOnUiThread(HtmlTextRunnable(this, helpText))
                    }
                    else -> {
                    }
                }
            }
        } else if (!challengeStarted) {
            challengeStarted = true
            startChallengeVideoCapture(Runnable {
                val challenge = viewModel
                    .challengeToken!!.challenge
                challenge.resetStartDetectionTime()
                challenge.setTimeoutSeconds(
                    ngasFirstMovementTimeout,
                    ngasTimeout
                )
            })
        }
    }

    /**
     * Every write of the request goes through here.
     */
    fun setSmileRequest(req: SmileRequest) {
        synchronized(smileRequest) { smileRequest = req }
    }

    fun setSmileScore(valor: Double) {
        synchronized(scoreLock) { smileScore = valor }
    }

    /**
     * Sends a failed finish before the follow-up runs, both on the UI thread.
     */
    fun hideAndRun(onFinish: Runnable?) {
        runOnUiThread {
            sendFinishedBroadcast(false)
            if (onFinish != null) {
                onFinish.run()
            }
        }
    }

    /**
     * Null or empty input changes nothing. A token that cannot be decoded is logged and the
     * previous token stays, although the raw JWS may already have been stored.
     */
    fun applyChallengeToken(jws: String?) {
        try {
            if (!TextUtils.isEmpty(jws)) {
                viewModel.challengeJWSToken = jws
                val token = Token.getTokenFromJWS(jws!!)
                viewModel.challengeToken = token
            }
        } catch (exception: Exception) {
            VDLogger.log(Logger.Tag.ERROR, getString(R.string.vd_photo_error_cant_decode_token))
        }
    }

    /**
     * Logs the step at which the user closed, then stops the camera and ends the challenge video
     * without continuing.
     */
    fun onCloseClicked(view: View?) {
        VDLogger.log(Logger.Tag.CLOSE, "CLOSE_BUTTON with state : %s", getState().name)
        stopCameraThen(Runnable { finishChallengeVideo() })
    }

    /**
     * Appends the hash of the artifact class name to the end of the image bytes; for example a 100
     * 000-byte JPEG grows by the hash length. The result then goes through the EXIF writer with
     * the selfie-alive flag. If the context is gone, the original bytes are returned unchanged.
     */
    fun addMetadata(artifactBytes: ByteArray, artifact: ArtifactClass): ByteArray {
        return try {
            val artifactIntegrityHash = IntegrityCalculation
                .hashString(artifact
                    .className.toByteArray(), "SHA-256")
            val artifactBytesWithIntegrity = ByteArray(artifactBytes.size + artifactIntegrityHash.size)
            System.arraycopy(artifactBytes, 0, artifactBytesWithIntegrity, 0, artifactBytes.size)
            System.arraycopy(artifactIntegrityHash, 0, artifactBytesWithIntegrity, artifactBytes.size, artifactIntegrityHash.size)
            ExifMetadataIO.writePhotoSelfieCaptureMetadata(requireContext(),
                "3.17.3", artifactBytesWithIntegrity, selfieAlive)
        } catch (exc: IllegalStateException) {
            Log.e(TAG, exc)
            artifactBytes
        }
    }

    /**
     * JPEG quality 70 for the medium quality level, 85 otherwise.
     */
    fun toJpegBytes(bitmap: Bitmap): ByteArray {
        val captureQuality = if (mediumQuality) 70 else 85
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, captureQuality, baos)
        return baos.toByteArray()
    }

    /**
     * Lets non-UI threads apply overlayState.
     */
    fun updateOverlayText() {
        runOnUiThread { updateViews() }
    }

    /**
     * Only acts with the orientation check on. It resets the layer colour, then decides between
     * the orientation guide and the normal overlay. An interactive step on a tilted device keeps
     * the normal overlay only while the tilt, read under the checker's lock, stays between 73 and
     * 125 inclusive. A tilt of 60, for example, hides the overlay and shows the guide.
     */
    fun onStateChanged(current: CaptureStep) {
        if (orientationCheckEnabled) {
            overlayState.layerColor = backgroundColor
            if (current.interactive && !orientationChecker!!.isUpright()) {
                val checker = orientationChecker!!
                val tiltInRange = synchronized(checker.lock) {
                    val tilt = checker.tilt
                    tilt >= 73.0 && tilt <= 125.0
                }
                if (!tiltInRange) {
                    hideOverlayOnUiRunnable()
                    setOverlayForOrientation(true)
                    return
                }
            }
            setOverlayForOrientation(false)
        }
    }

    /**
     * Rebuilds the mapping only when the frame size or the corrected viewfinder changed; a changed
     * referenceRect alone keeps the old space. The matrix, its inverse and the viewfinder rect in
     * frame space are derived together, so they always match each other.
     */
    @Synchronized
    fun updateVectorSpace(dimension: Dimension) {
        val resultSize = getCorrectedDisplaySize()
        val frameRect = Rectangle.from(dimension.toPoint().toPoint())
        val objectRect = Rectangle.from(referenceRect)
        val resultRect = Rectangle.from(resultSize)
        if (vectorSpace == null ||
            !vectorSpace!!.frame.equals(frameRect) ||
            !vectorSpace!!.viewfinder.equals(resultRect)
        ) {
            vectorSpace = VectorSpace.Builder()
                .frame(frameRect)
                .viewfinder(resultRect)
                .referenceObject(objectRect)
                .build()
            viewfinderMatrix = vectorSpace!!.viewfinderSpace()
            inverseMatrix = viewfinderMatrix!!.inverse()
            viewfinderRect = vectorSpace!!.viewfinder.times(viewfinderMatrix)
        }
    }

    /**
     * Runs one step of the capture machine for a preview picture. Returns true when the caller
     * should keep this picture and request it again. Returns false when a callback (smile or
     * challenge processor, camera picture, challenge end) will ask for the next frame. With
     * analysis off, or on an empty picture, it returns true so frames keep flowing.
     */
    fun analyzePreviewFrame(picture: Picture): Boolean {
        if (!analysisEnabled.get()) return true
        val currentState = getState()
        VDLogger.log("ZENRATRO", "analyzePreviewFrame: %s", currentState)
        if (picture.isEmpty) {
            VDLogger.log(Logger.Tag.ON_PREVIEW_FRAME, "Image bytes are null")
            return true
        }
        val frameRotation = picture.rotation
        val currentToken = viewModel.challengeToken
        val frame = picture.toFrame()
        // Warm-up: each frame feeds the sequential detector until it reports warmupComplete. The
        // search step then starts, and every action's validation threshold is derived from the
        // measured frames per second.
        if (currentState === CaptureStep.SELFIE_CALCULATING_FPS) {
            updateVectorSpace(frame.naturalDimensions)
            runOnUiThread(HtmlTextRunnable(this, searchingFaceInstruction))
            val request = Request.Builder()
                .frame(frame)
                .viewport(viewfinderRect)
                .objectIdentifiers(CollectionUtils.listOf("face"))
                .mirrored(camera.facing == Camera.Facing.FRONT)
                .tightness(faceTightness)
                .build()
            var detectionResult: SequentialDetectionResult? = null
            try {
                detectionResult = faceDetector!!.request(request) as SequentialDetectionResult
            } catch (rex: Exception) {
                Log.e(TAG, rex)
            }
            val cachedFPS = detectionResult!!.fps
            VDLogger.log(Logger.Tag.FPS, "%.4f", cachedFPS)
            if (detectionResult.warmupComplete) {
                if (getState() === CaptureStep.SELFIE_CALCULATING_FPS) {
                    setState(CaptureStep.SELFIE_SEARCHING_FACE)
                }
                if (viewModel.challengeToken != null) {
                    for (action in viewModel.challengeToken!!.challenge.actions) {
                        action.setValidationActionThresholdFromCameraFPS(cachedFPS.toInt())
                    }
                }
            }
            onStateChanged(currentState)
            updateOverlayText()
            return true
        }
        // Face search on the viewfinder viewport, mirrored for the front camera. When upright, the
        // mobile oval follows the detected face, mapped back to view coordinates with
        // inverseMatrix. When tilted, the oval is cleared.
        if (currentState === CaptureStep.SELFIE_SEARCHING_FACE) {
            updateVectorSpace(frame.naturalDimensions)
            val request = Request.Builder()
                .frame(frame)
                .viewport(viewfinderRect)
                .objectIdentifiers(CollectionUtils.listOf("face"))
                .mirrored(camera.facing == Camera.Facing.FRONT)
                .tightness(faceTightness)
                .build()
            var detectionResult: SequentialDetectionResult?
            try {
                detectionResult = faceDetector!!.request(request) as SequentialDetectionResult
            } catch (rex: Exception) {
                Log.e(TAG, rex)
                detectionResult = null
            }
            VDLogger.log(Logger.Tag.FPS, "%.4f", detectionResult!!.fps)
            if (orientationCheckEnabled && !orientationChecker!!.isUpright()) {
                if (orientationCheckEnabled && mobileOval && analysisEnabled.get()) {
                    runOnUiThread(RectangleUpdateTask(this, null))
                }
            } else {
                val objectRect = detectionResult.spatialDetectionResult.candidate
                if (objectRect.isNotEmpty) {
                    VDLogger.log(Logger.Tag.ON_PREVIEW_FRAME, "Face detected")
                } else {
                    VDLogger.log(Logger.Tag.ON_PREVIEW_FRAME, "Face not detected")
                }
                if (mobileOval) {
                    val faceRect = objectRect.times(inverseMatrix).toRect()
                    if (analysisEnabled.get()) {
                        runOnUiThread(RectangleUpdateTask(this, faceRect))
                    }
                }
            }
            onTemplateProximity(detectionResult.proximity)
            onStateChanged(currentState)
            updateOverlayText()
            // Keeps searching while tilted or without a face; otherwise onFaceDetected takes over
            // and the loop waits for its callbacks.
            if (orientationCheckEnabled && !orientationChecker!!.isUpright() || !detectionResult.objectDetected) {
                return true
            }
            onFaceDetected()
            return false
        }
        // From the pre-smile step on, the orientation check is turned off for good, and the mobile
        // oval is cleared.
        if (currentState === CaptureStep.SELFIE_PRE_SEARCHING_SMILE) {
            if (mobileOval && analysisEnabled.get()) {
                runOnUiThread(RectangleUpdateTask(this, null))
            }
            orientationCheckEnabled = false
            val resolution = picture.resolution
            updateOverlayText()
            smileProcessor!!.processFrame(
                frame.data,
                resolution.width,
                resolution.height,
                frameRotation,
                { onPreSmileFrameProcessed() },
                { onPreSmileFrameRejected() })
        } else if (currentState === CaptureStep.SELFIE_CHALLENGE_INIT_CHALLENGE) {
            if (mobileOval && analysisEnabled.get()) {
                runOnUiThread(RectangleUpdateTask(this, null))
            }
            orientationCheckEnabled = false
            val resolution = picture.resolution
            arrowBottomView!!.rotation = 270F
            arrowTopView!!.rotation = 90F
            arrowLeftView!!.rotation = 0F
            arrowRightView!!.rotation = 180F
            updateOverlayText()
            challengeProcessor!!.analyze(
                frame.data,
                resolution.width,
                resolution.height,
                frameRotation,
                {},
                { onChallengeInitFrameProcessed() })
        } else if (currentState === CaptureStep.SELFIE_CHALLENGE_PRE_ACTION) {
            val actions = currentToken!!.challenge.actions
            if (currentActionIndex >= actions.size) {
                setState(CaptureStep.SELFIE_CHALLENGE_FINISHED)
                overlayEnabled = orientationOpacity
                endChallengeVideoCapture(Runnable { resetAndRefresh() }, true)
            } else {
                runOnUiThread { applyStep(currentToken) }
            }
        } else if (currentState === CaptureStep.SELFIE_CHALLENGE_ACTION) {
            val resolution = picture.resolution
            challengeProcessor!!.analyze(
                frame.data,
                resolution.width,
                resolution.height,
                frameRotation,
                { onChallengeFrameProcessed() },
                { onChallengeFrameRejected() })
        } else if (currentState === CaptureStep.SELFIE_CHALLENGE_FINISHED) {
            VDLogger.log(
                "ZENRATRO",
                "Start video: %s, Start movement: %s",
                challengeVideoStart,
                currentToken!!.challenge.actions[0].challengeStartDetectionTime
            )
        } else if (currentState === CaptureStep.SELFIE_SEARCHING_SMILE) {
            // Example with a 5000 ms warning and a 10 000 ms timeout. At 6000 ms with a spread of
            // 0.2, the request becomes the stronger variant. At 6000 ms with a spread of 0.1, or
            // at any time past 10 000 ms, the attempt ends. That shows the tutorial alert when
            // configured, or else returns to waiting and sends a failed finish.
            if (smileTimeoutEnabled && !takePictureDone) {
                val diff = System.currentTimeMillis() - lastSmileTimeMillis.get()
                val timeWarning = smileWarningMillis
                val timeout = smileTimeoutMillis
                val score = getSmileMax() - getSmileMin()
                if (diff > timeWarning && diff < timeout && score > 0.168) {
                    val req: SmileRequest = getSmileRequest()
                    if (req === SmileRequest.SELFIE_SMILING_REQUEST) {
                        setSmileRequest(SmileRequest.SELFIE_SMILE_MORE)
                    } else if (req === SmileRequest.SELFIE_SERIOUS_REQUEST) {
                        setSmileRequest(SmileRequest.SELFIE_SERIOUS_MORE)
                    }
                } else if (diff > timeout || diff > timeWarning && score <= 0.168) {
                    if (finalTutorialAlertShow) {
                        runOnUiThread(SelfieConfirmationTask(this, false))
                    } else {
                        setState(CaptureStep.SELFIE_WAITING_FOR_CONFIRMATION)
                        sendFinishedBroadcast(false)
                    }
                }
            }
            // Smile frames are processed only while upright or with the check disabled; otherwise
            // this step asks for no frame.
            if (!orientationCheckEnabled || orientationChecker!!.isUpright()) {
                onStateChanged(currentState)
                updateOverlayText()
                val resolution = picture.resolution
                smileProcessor!!.processFrame(
                    frame.data,
                    resolution.width,
                    resolution.height,
                    frameRotation,
                    { onSmileFrameProcessed() },
                    { onSmileFrameRejected() })
            }
        }
        return false
    }

    /**
     * Shows the action screen: it hides overlay and countdown, shows the arrows and a step label
     * such as 1 of 3 (index 0, three actions), and sets the help text. It then enters the action
     * step and requests the last frame to resume analysis.
     */
    fun applyStep(token: Token?) {
        setOverlayVisibility(View.INVISIBLE)
        hideCountdown()
        maskArrowContainer!!.visibility = View.VISIBLE
        ngasStepText!!.text = String.format(
            context!!.getString(R.string.vd_photo_ngas_step_number),
            currentActionIndex + 1,
            token!!.challenge.actions.size
        )
        ngasStepText!!.visibility = View.VISIBLE
        if (analysisEnabled.get()) {
            val action = viewModel.challengeToken!!.challenge.actions[currentActionIndex]
            val config: Configuration = configuration
            helpText = action.getHelpText(context, config)
            runOnUiThread(HelpAnimationRunnable(this, action))
        }
        orientationGuideImage!!.visibility = View.INVISIBLE
        runOnUiThread(HtmlTextRunnable(this, helpText))
        setState(CaptureStep.SELFIE_CHALLENGE_ACTION)
        synchronized(this) { requestFrame(lastPicture) }
    }

    /**
     * Does nothing without a camera. A continuing end stops an active recording through
     * ChallengeCameraAction, which receives onFinish. If nothing is recording, it resumes capture
     * on the UI thread instead. A non-continuing end stops the recorder through
     * FinishCameraAction.
     */
    fun endChallengeVideoCapture(onFinish: Runnable?, continueChallenge: Boolean) {
        VDLogger.log("VIDEO", "endChallengeVideoCapture. Success: %b", continueChallenge)
        if (camera == null) return
        runOnUiThread(EndCaptureUiRunnable(this))
        if (continueChallenge) {
            if (camera.isRecording) {
                camera.stopMediaRecorder(ChallengeCameraAction(this, onFinish))
            } else {
                runOnUiThread(ResumeCaptureRunnable(this))
            }
        } else {
            camera.stopMediaRecorder(FinishCameraAction(this))
        }
    }

    /**
     * Ignored in both smile steps. Otherwise it maps proximity to overlay colour, overlay level
     * and instruction text. Far, middle and very close pass levels 1, 2 and 3 to
     * setOverlayVisibility. Extremely far and not centred show their own texts and hide the
     * countdown and guide. Any other value is treated as no face.
     */
    fun applyProximity(proximity: TemplateProximity?) {
        val state: CaptureStep = getState()
        if (state !== CaptureStep.SELFIE_SEARCHING_SMILE && state !== CaptureStep.SELFIE_PRE_SEARCHING_SMILE) {
            val currentColor = countdownTextView!!.currentTextColor
            runOnUiThread(HtmlTextRunnable(this, searchingFaceInstruction))
            templateProximity = proximity
            if (proximity === TemplateProximity.ERROR) {
                overlayState.shapeColor = Color.BLACK
                overlayState.shapeRect = referenceRect
            } else if (proximity === TemplateProximity.NOT_FOUND && proximity !== TemplateProximity.VERY_CLOSE) {
                overlayState.shapeColor = Color.WHITE
                setOverlayVisibility(View.INVISIBLE)
                if (state !== CaptureStep.SELFIE_PICTURE_TAKEN && currentColor != 0) overlayState.shapeRect = referenceRect
            } else if (proximity === TemplateProximity.EXTREMELY_FAR) {
                overlayState.shapeColor = faceNotCenteredColor
                overlayState.shapeRect = referenceRect
                hideCountdown()
                orientationGuideImage!!.visibility = View.INVISIBLE
                runOnUiThread(HtmlTextRunnable(this, bringCloserFaceText))
            } else if (proximity === TemplateProximity.FAR) {
                setOverlayVisibility(1)
            } else if (proximity === TemplateProximity.MIDDLE_DISTANCE) {
                setOverlayVisibility(2)
            } else if (proximity === TemplateProximity.CLOSE) {
                overlayState.shapeColor = faceOkColor
            } else if (proximity === TemplateProximity.VERY_CLOSE) {
                setOverlayVisibility(3)
            } else if (proximity === TemplateProximity.EXTREMELY_CLOSE) {
                overlayState.shapeColor = Color.BLACK
                setOverlayVisibility(View.INVISIBLE)
            } else if (proximity === TemplateProximity.NOT_CENTERED) {
                overlayState.shapeColor = faceNotCenteredColor
                hideCountdown()
                orientationGuideImage!!.visibility = View.INVISIBLE
                runOnUiThread(HtmlTextRunnable(this, centerFaceText))
            } else {
                helpText = getText(R.string.vd_photo_no_face).toString()
                overlayState.shapeColor = Color.TRANSPARENT
                templateProximity = TemplateProximity.NOT_FOUND
                setOverlayVisibility(View.INVISIBLE)
            }
        }
        VDLogger.log(Logger.Tag.TEMPLATE_DISTANCE, templateProximity!!.name)
    }

    /**
     * Dropped while analysis is off; the level is applied by SelfieStateTask on the UI thread.
     */
    fun setOverlayVisibility(visibility: Int) {
        if (!analysisEnabled.get()) return
        runOnUiThread(SelfieStateTask(this, visibility))
    }

    /**
     * The same string serves as the action and the extra key; the extra carries the success flag.
     */
    fun sendFinishedBroadcast(success: Boolean) {
        val intent = Intent("com.talbetro.selfieCapture.selfieFragment.finished")
        intent.putExtra("com.talbetro.selfieCapture.selfieFragment.finished", success)
        broadcastIntent(intent)
    }

    /**
     * Request code the base fragment uses for the permission request.
     */
    override fun getCapturePermissionRequestCode(): Int {
        return 1
    }
}

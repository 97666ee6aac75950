/*
 * Runs a camera document capture screen. loadConfiguration must run before onCreateView, because
 * only loadConfiguration sets documentSequence, and onCreateView and most later methods
 * dereference it with !!. Detection callbacks (proximity, distance, light spots, classification
 * results, document found) arrive on other threads; they are gated by fragmentActive and turned
 * into overlay colours and help text on the UI thread. The search state lives in the view model
 * and is read and written under a lock on viewModel, while overlayView.displayState is guarded by
 * locking overlayView. When a capture state arrives, a capture runnable is chosen from the cut
 * flags and posted to backgroundHandler, which beginSearch starts.
 */
package com.talbetro.vddocumentcapture

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Vibrator
import android.text.Spanned
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentActivity
import com.talbetro.vddocumentcapture.config.VDDocumentConfiguration
import com.talbetro.vddocumentcapture.document.DocumentFace
import com.talbetro.vddocumentcapture.model.DocumentClassificationViewModel
import com.talbetro.vddocumentcapture.other.Arrow
import com.talbetro.vddocumentcapture.other.DocumentRectangleOrFace
import com.talbetro.vddocumentcapture.other.LightSpotsView
import com.talbetro.vddocumentcapture.other.Rectangle
import com.talbetro.vddocumentcapture.other.TranslucentLayer
import com.talbetro.vddocumentcapture.other.VDEnums.VDCaptureType
import com.zenratro.bidicode.BidiCodeManager
import com.zenratro.bidicode.dependencies.AndroidBidiCodeLogger
import com.zenratro.bidicode.dependencies.AndroidVisionBidiCodeFinder
import com.zenratro.bidicode.dependencies.ResourcesBidiCodePlacementsProvider
import com.zenratro.camera.Camera
import com.zenratro.camera.CameraAction
import com.zenratro.camera.CameraListener
import com.zenratro.camera.CameraQuery
import com.zenratro.camera.picture.Picture
import com.zenratro.config.IllegalColorValueException
import com.zenratro.config.PropertyNameNotFoundException
import com.zenratro.detect.obj.document.DefaultDocumentDetectorFactory
import com.zenratro.detect.spatial.SpatialDetectionResult
import com.zenratro.di.CommonLibraryDepInjector
import com.zenratro.display.DisplayOrientation
import com.zenratro.display.DisplayUtils
import com.zenratro.fragment.DasCaptureFragment
import com.zenratro.fragment.permission.CapturePermissionDialogListener
import com.zenratro.lib.entities.resources.Document
import com.zenratro.lib.entities.resources.Side
import com.zenratro.log.Log
import com.zenratro.logger.Logger
import com.zenratro.logger.VDLogger
import com.zenratro.math.geometry.Vector2
import com.zenratro.metadata.entities.ArtifactClass
import com.zenratro.resource.database.IBlockingResourcesDatabase
import com.zenratro.ui.UiComponent
import com.zenratro.util.AppUtil
import com.zenratro.util.RunnableHandler
import com.zenratro.vdlibraryimageprocessing.CaptureType
import com.zenratro.vdlibraryimageprocessing.VDConstantDefinition.AnalysisType
import com.zenratro.vdlibraryimageprocessing.VDConstantDefinition.TemplateProximity
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

class DocumentCaptureFragment : DasCaptureFragment<VDDocumentConfiguration, DocumentClassificationViewModel>(),
    CameraRestarter {

    /**
     * Name of the last classified document whose stencil was considered by updateDocumentLabel.
     * beginSearch resets it to "", so any non-empty name in the next result counts as a change.
     */
    @JvmField
    var lastDocumentId = ""
    /**
     * Shared with detectionController through its constructor, so both see the same flag.
     */
    @JvmField
    val analysisActive = AtomicBoolean(false)

    /**
     * Volatile because it is set in loadConfiguration and then read by layout code and by
     * callbacks that run on other threads.
     */
    @Volatile
    @JvmField
    var displaySize: Point? = null

    /**
     * The close button currently attached to the root view; applyLayout removes it and builds a
     * new one each time it runs.
     */
    @JvmField
    var closeButton: ImageButton? = null
    @JvmField
    var rootView: View? = null

    /**
     * Dimmed layer drawn around referenceRegion; applyLayout gives it a background colour, corner
     * radius and region.
     */
    @JvmField
    var translucentLayer: TranslucentLayer? = null

    @JvmField
    val uiHandler = Handler()
    /**
     * Runs captureRetryTask and advancedRetryTask, always with a delay of timerResolution
     * milliseconds.
     */
    @JvmField
    val timerHandler = Handler()
    /**
     * Only ever used here to remove advancedTimeoutTask callbacks.
     */
    @JvmField
    val handler = Handler()
    /**
     * Timer tick in milliseconds, used as the delay for both retry tasks.
     */
    @JvmField
    val timerResolution = 1000

    /**
     * Recent template proximities, newest at index 0; onTemplateProximity shifts them and acts
     * only when all entries are equal.
     */
    @JvmField
    val proximityHistory = TemplateProximityHolder()
    /**
     * The State of the proximity of the template.
     */
    @Volatile
    @JvmField
    var displayedProximity: TemplateProximity = TemplateProximity.NOT_FOUND
    /**
     * Last proximity that passed the agreement check and was applied. It starts at NONE, so the
     * first agreed reading that is not NONE is always applied.
     */
    @Volatile
    @JvmField
    var lastProximity: TemplateProximity = TemplateProximity.NONE

    /**
     * Screen rectangle where the document should be placed. It is derived from the display sizes
     * and the first document's aspect ratio, and is recomputed in applyLayout.
     */
    @JvmField
    var referenceRegion: Rect? = null
    /**
     * Raw distance from the last onDistanceChanged call made while the state was flipping.
     */
    @JvmField
    var lastDistance: Int = 0
    /**
     * Working copies of the three secondsWith… configuration values, copied in onCreateView; the
     * obverse and reverse values are checked there against the advanced delays.
     */
    @JvmField
    var shutterObverseSeconds = 8
    @JvmField
    var shutterReverseSeconds = 8
    @JvmField
    var shutterMessageSeconds = 8
    /**
     * Shutter button from the layout; its click listener is set in onCreateView and its drawables
     * are recoloured in updateShutterButtonLayout.
     */
    @JvmField
    var shutterButton: Button? = null
    /**
     * Bubble popup rebuilt in onCreateView after the previous one is dismissed; hideShutterButton
     * dismisses it.
     */
    @JvmField
    var dialogWrapper: BubblePopup? = null

    /**
     * Whether the shutter button timer has run out without the user pressing the shutter button.
     */
    @JvmField
    val shutterTimedOut = AtomicBoolean(false)
    /**
     * While true, updateHelpText and onTemplateProximity hide the help text; hideShutterButton
     * clears it.
     */
    @JvmField
    var shutterLocked: Boolean = false
    /**
     * When true, capture logging and CapturedImageHandler get allDocuments instead of the narrowed
     * candidateDocuments.
     */
    @JvmField
    var useAllDocuments: Boolean = false
    /**
     * Whether the advanced detection timer has run out.
     */
    @JvmField
    val advancedTimedOut = AtomicBoolean(false)
    /**
     * 10 dp converted to pixels in loadConfiguration.
     */
    @JvmField
    var smallMargin: Int = 0
    /**
     * Gate for every detection callback. beginSearch sets it to true and onCloseClicked sets it to
     * false, so callbacks that arrive after close return at once.
     */
    @JvmField
    val fragmentActive = AtomicBoolean(false)
    /**
     * Set before each camera restart requested through restartCamera.
     */
    @JvmField
    val restartRequested = AtomicBoolean(false)
    /**
     * startCaptureIfReady starts the capture flow only when both this flag and reverseReady are
     * true.
     */
    @JvmField
    val obverseReady = AtomicBoolean(false)
    @JvmField
    val reverseReady = AtomicBoolean(false)

    /**
     * Holds the overlay views, texts and colours; its displayState is read and written only while
     * overlayView is locked.
     */
    @JvmField
    val overlayView = DocumentOverlayView()

    /**
     * Frame analyzer that shares fragmentActive, advancedTimedOut and analysisActive with this
     * fragment; the last flag is a fresh one that the fragment never sees.
     */
    @JvmField
    val detectionController = DocumentCaptureAnalyzer(
        this,
        this,
        fragmentActive,
        advancedTimedOut,
        analysisActive,
        AtomicBoolean(false)
    )

    /**
     * Localised empty-document text; updateHelpText never shows a pending text that matches it,
     * ignoring case.
     */
    @JvmField
    var emptyMessage = ""

    /**
     * Shared flag that no code in this class reads or writes.
     */
    @JvmField
    val analysisPaused = AtomicBoolean(false)
    /**
     * Whether the last picture taken was out of focus.
     */
    @JvmField
    val outOfFocus = AtomicBoolean(false)
    /**
     * Runs background tasks on its own thread.
     */
    @JvmField
    val backgroundHandler = RunnableHandler("BackgroundTaskHandler")

    /**
     * Task objects are built once so the same instance can be posted and later removed by
     * reference.
     */
    @JvmField
    val stateIdleTask = CapturePermissionLogger()
    @JvmField
    val frameTask = HardwareRequirementFailureAdapter(this)
    /**
     * Posted nowhere in this class, but setting shutterTimedOut is its only effect.
     */
    @JvmField
    val shutterTimeoutTask = Runnable { shutterTimedOut.set(true) }
    /**
     * Posted on timerHandler one tick after continueCapture or onRetryClicked.
     */
    @JvmField
    val captureRetryTask = CaptureTimerRunnable(this)
    /**
     * Removed from handler in resetAdvancedTimer and updateDocumentLabel; when it runs it only
     * sets advancedTimedOut.
     */
    @JvmField
    val advancedTimeoutTask = Runnable { advancedTimedOut.set(true) }
    /**
     * Posted on timerHandler one tick after each resetAdvancedTimer while advanced detection is
     * enabled.
     */
    @JvmField
    val advancedRetryTask = WaitForFocusRunnable(this)

    /**
     * Together with cutScreen, selects the capture runnable in onCaptureStateChanged: no cut gives
     * the plain runnable, cut plus cut_screen gives the screen crop, and cut alone gives the
     * passport or cropped runnable depending on the capture type.
     */
    @JvmField
    var cutImage: Boolean = false
    @JvmField
    var cutScreen: Boolean = false
    @JvmField
    var closeButtonEnabled: Boolean = false
    @JvmField
    var infoAlertShow: Boolean = false
    @JvmField
    var shutterButtonShow: Boolean = false
    /**
     * Enables resetAdvancedTimer, and makes a non-passport capture clear useAllDocuments.
     */
    @JvmField
    var advancedDetectionEnabled: Boolean = false
    @JvmField
    var brightsHelpText: Spanned? = null
    /**
     * Colour given to lightSpotsView at the end of onCreateView.
     */
    @JvmField
    var brightsHelpCircleColor = 0
    /**
     * Overlay displayState colour used while light spots are reported.
     */
    @JvmField
    var brightsHelpColor = 0
    /**
     * Dialog style; any value other than "white", compared ignoring case, makes positionDialog
     * narrow and move the dialog.
     */
    @JvmField
    var alertStyle: String? = null
    @JvmField
    var cameraErrorAlert: String? = null
    @JvmField
    var cameraErrorAlertTitle: String? = null
    @JvmField
    var closeButtonImage: String? = null
    /**
     * When true, onDocumentDetected clears the overlay rectangle.
     */
    @JvmField
    var drawRectangle: Boolean = false
    /**
     * Rectangle colours for EXTREMELY_CLOSE and EXTREMELY_FAR, used only while the state is
     * flipping.
     */
    @JvmField
    var documentDetectedVeryCloseColor = 0
    @JvmField
    var documentDetectedVeryFarColor = 0
    /**
     * False when the closebuttonimage property is "undefined"; the close button is then built with
     * an empty image name alongside the fallback drawable.
     */
    @JvmField
    var hasCloseButtonImage: Boolean = false
    @JvmField
    var infoAlert: String? = null
    @JvmField
    var infoAlertTitle: String? = null
    @JvmField
    var infoAlertPass: String? = null
    @JvmField
    var infoAlertTitlePass: String? = null
    /**
     * Chooses the front camera in setCameraQueryArguments; it is true only when the facing
     * property equals "front", ignoring case.
     */
    @JvmField
    var frontFacing = false
    /**
     * Passed as a Double to whichever capture runnable is built.
     */
    @JvmField
    var megapixels: Int = 0
    /**
     * Seconds scheduleNextCapture waits before the next detection round on the obverse;
     * reverseDetectionDelay is used instead on the reverse.
     */
    @JvmField
    var obverseDetectionDelay: Int = 0
    /**
     * Must not exceed secondsWithoutShutterObverse, or onCreateView throws.
     */
    @JvmField
    var advancedObverseDelay: Int = 0
    /**
     * Default to an empty string, but createPermissionDialogBuilder throws if configuration
     * replaced them with null.
     */
    @JvmField
    var permissionRefused: String? = ""
    @JvmField
    var permissionRefusedTitle: String? = ""
    @JvmField
    var positiveButtonText: String? = null
    @JvmField
    var requirementsAlertMessage: String? = null
    @JvmField
    var requirementsAlertTitle: String? = null
    @JvmField
    var reverseDetectionDelay: Int = 0
    /**
     * Must not exceed secondsWithoutShutterReverse, or onCreateView throws when showing the
     * reverse.
     */
    @JvmField
    var advancedReverseDelay: Int = 0
    /**
     * HTML-parsed text shown by showReverseNotFound; when it is null, the text view is cleared
     * instead.
     */
    @JvmField
    var reverseNotFoundText: Spanned? = null

    /**
     * Raw configuration values, only copied into the shutter… fields.
     */
    @JvmField
    var secondsWithoutShutterObverse: Int = 0
    @JvmField
    var secondsWithoutShutterReverse: Int = 0
    @JvmField
    var secondsWithShutterMessage: Int = 0
    /**
     * Document ids in play; first() is treated as the current document. It is narrowed to
     * candidateDocuments after an obverse capture and restored from allDocuments when beginSearch
     * runs on the obverse.
     */
    @JvmField
    var documentSequence: SyncDocumentList? = null
    /**
     * Narrowed by classification results in updateDocumentLabel; reset to allDocuments by
     * beginSearch and by onAnalysisComplete for RECTANGLE_BOX_OBVERSE.
     */
    @JvmField
    var candidateDocuments: ArrayList<String>? = null
    /**
     * Snapshot of the view model's full document list, taken in loadConfiguration.
     */
    @JvmField
    var allDocuments: ArrayList<String>? = null
    @JvmField
    var shutterBackgroundColor: Int = 0
    @JvmField
    var shutterBorderColor: Int = 0
    @JvmField
    var captureBackgroundColor: Int = 0

    /**
     * Loaded lazily through resourcesDatabaseOrLoad.
     */
    @JvmField
    var resourcesDatabase: IBlockingResourcesDatabase? = null

    /**
     * Logger handed to detector factories; it is created on first need while holding the
     * fragment's own lock.
     */
    @JvmField
    var detectorCache: VDLoggerAdapter? = null

    /**
     * Listeners are registered at construction, before any lifecycle callback runs.
     */
    init {
        addExceptionListener(CaptureExceptionListener(this))
        addLifecycleListener(LifecycleListener(this))
    }

    /**
     * Synchronized, so concurrent first calls fetch the database once. The first call needs an
     * attached fragment, because requireContext throws otherwise.
     */
    @get:Synchronized
    val resourcesDatabaseOrLoad: IBlockingResourcesDatabase
        get() {
            if (resourcesDatabase == null) {
                resourcesDatabase = CommonLibraryDepInjector.getBlockingResourcesDatabase(requireContext())
            }
            return resourcesDatabase as IBlockingResourcesDatabase
        }

    /**
     * Reads under the viewModel lock, the same lock setDocumentState uses, so readers on analysis
     * threads see complete updates.
     */
    val documentState: CalculationState
        get() {
            synchronized(viewModel) {
                return viewModel.genericDocumentState
            }
        }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebuilds the reference region, close button and overlay for the new display size, with
        // no follow-up task.
        updateLayout(null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val hostActivity: Context? = activity
        // Both texts come from the same string resource; emptyMessage is compared against in
        // updateHelpText, while defaultText is shown for NOT_FOUND outside the searching states.
        emptyMessage = getString(R.string.vd_document_document_empty)
        var isObverse = false
        rootView = inflater.inflate(R.layout.fragment_document, container, false)
        // The cast throws if the layout's shutter view is not a Button.
        val button = rootView!!.findViewById<View>(R.id.vd_document_camera_button_shutter) as Button
        shutterButton = button
        button.setOnClickListener(CaptureButtonListener(this, button))
        // Dismisses any popup left from an earlier view before replacing it, so only one bubble
        // exists.
        dialogWrapper = AppUtil.dismiss(dialogWrapper)
        dialogWrapper = BubblePopup(activity, configuration)
        translucentLayer = rootView!!.findViewById<View>(R.id.vd_document_document_translucent_layer) as TranslucentLayer
        // Throws if loadConfiguration has not set documentSequence.
        candidateDocuments = documentSequence!!.clone()
        shutterObverseSeconds = secondsWithoutShutterObverse
        shutterReverseSeconds = secondsWithoutShutterReverse
        shutterMessageSeconds = secondsWithShutterMessage
        val documentFace = viewModel.documentFace
        val face = DocumentFace.OBVERSE
        // Only the face being captured is validated. For example,
        // SECONDS_WITHOUT_SHUTTER_BUTTON_OBVERSE 5 with ADVANCED_DETECTION_OBVERSE_DELAY 8 throws,
        // while 8 and 8 passes.
        if (documentFace == face) {
            if (shutterObverseSeconds < advancedObverseDelay) {
                throw IllegalArgumentException("SECONDS_WITHOUT_SHUTTER_BUTTON_OBVERSE must never be less than ADVANCED_DETECTION_OBVERSE_DELAY")
            }
        } else if (shutterReverseSeconds < advancedReverseDelay) {
            throw IllegalArgumentException("SECONDS_WITHOUT_SHUTTER_BUTTON_REVERSE must never be less than ADVANCED_DETECTION_REVERSE_DELAY")
        }
        val config: com.zenratro.config.Configuration = configuration
        // Bidi code detection reads code placements from the resources database; results come back
        // to the fragment through BidiRegionListener.
        val blockingResourcesDatabase = resourcesDatabaseOrLoad
        val logger = AndroidBidiCodeLogger("BIDI_DETECTION")
        val bidiCodeManager = BidiCodeManager(
            AndroidVisionBidiCodeFinder(),
            ResourcesBidiCodePlacementsProvider(blockingResourcesDatabase),
            logger,
            BidiRegionListener(this)
        )
        // "vibrator" is the value of Context.VIBRATOR_SERVICE.
        val vibrator = context!!.getSystemService("vibrator") as Vibrator
        detectionController.bidiCodeManager = bidiCodeManager
        // Enables analysis in the controller before any frame handling starts.
        detectionController.analysisEnabled.set(true)
        // Same lazy creation as in createDetectorFactory, under the same lock, so only one
        // VDLoggerAdapter is ever made.
        synchronized(this) {
            if (detectorCache == null) {
                detectorCache = VDLoggerAdapter()
            }
        }
        detectionController.vibrator = vibrator
        if (viewModel.documentFace == face) {
            isObverse = true
        }
        val root = rootView!!
        overlayView.defaultText = hostActivity!!.resources.getText(R.string.vd_document_document_empty)
        // Each lookup casts to the expected overlay type and throws if the layout holds something
        // else under that id.
        overlayView.topArrow = root.findViewById<View>(R.id.vd_document_arrow_bottom_left) as Arrow
        overlayView.bottomArrow = root.findViewById<View>(R.id.vd_document_arrow_bottom_right) as Arrow
        overlayView.leftArrow = root.findViewById<View>(R.id.vd_document_arrow_top_left) as Arrow
        overlayView.rightArrow = root.findViewById<View>(R.id.vd_document_arrow_top_right) as Arrow
        overlayView.rectangleView = root.findViewById<View>(R.id.vd_document_document_rectangle_less21) as DocumentRectangleOrFace
        overlayView.documentImageView = root.findViewById<View>(R.id.vd_document_image_view_help_documents_less21) as ImageView
        overlayView.lightSpotsView = root.findViewById<View>(R.id.vd_document_light_spots_view) as LightSpotsView
        overlayView.rectangle = root.findViewById<View>(R.id.vd_document_rectangle_esp_dni20_fragment_api_less21) as Rectangle
        overlayView.textView = root.findViewById<View>(R.id.vd_document_help_text_document_less21) as TextView
        overlayView.tickImageView = root.findViewById<View>(R.id.vd_document_tick_view) as ImageView
        // A bad colour or missing property is logged, and the overlay keeps whatever it had set
        // before the failure.
        try {
            overlayView.applyConfiguration(activity, config)
        } catch (e: IllegalColorValueException) {
            Log.e(LOG_TAG, e)
        } catch (e: PropertyNameNotFoundException) {
            Log.e(LOG_TAG, e)
        }
        val documentId = documentSequence!!.first()
        // The third argument is true when the reverse is being captured, so the label reflects the
        // face.
        com.zenratro.util.Thread.runOnUiThread(DocumentTypeTextUpdater(overlayView, documentId, !isObverse))
        // The overlay's layout mode decides which layout runnable is posted to the UI thread.
        if (!overlayView.useAlternateLayout) {
            com.zenratro.util.Thread.runOnUiThread(OverlayDefaultLayoutRunnable(overlayView))
        } else {
            com.zenratro.util.Thread.runOnUiThread(OverlayAlternateLayoutRunnable(overlayView))
        }
        overlayView.lightSpotsView.setColor(brightsHelpCircleColor)
        return rootView as View
    }

    companion object {

        const val LOG_TAG = "k1"

        @JvmField
        val CAMERA_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)
    }

    object Refresh {
        /**
         * Static entry point for code that holds only a fragment reference and needs a new camera
         * frame.
         */
        fun refreshFrame(fragment: DocumentCaptureFragment) {
            fragment.requestFrame()
        }
    }

    /**
     * A new adapter is returned on every call.
     */
    override fun getCameraListener(): CameraListener = CaptureCameraAdapter(this)

    override fun getCapturePermissionDialogNegativeButtonText(): String =
        activity!!.resources.getString(android.R.string.cancel)

    override fun getCapturePermissionDialogPositiveButtonText(): String? = positiveButtonText

    override fun getCapturePermissions(): Array<String> = CAMERA_PERMISSIONS

    override fun getConfigurationClass(): Class<VDDocumentConfiguration> = VDDocumentConfiguration::class.java

    /**
     * The camera autofocus feature is the only declared hardware requirement.
     */
    override fun getHardwareRequirements(): Array<String> = arrayOf(PackageManager.FEATURE_CAMERA_AUTOFOCUS)

    override fun getViewModelClass(): Class<DocumentClassificationViewModel> = DocumentClassificationViewModel::class.java

    /**
     * Throws if called before onCreateView has set rootView.
     */
    override fun getPreviewSurface(): View? = rootView!!.findViewById<View>(R.id.vd_document_surface_view_camera)

    /**
     * Request code used for the camera permission request.
     */
    override fun getCapturePermissionRequestCode(): Int = 1

    override fun restartCamera(action: CameraAction) {
        // The flag is set before delegating, so it is already true while the base class restarts
        // the camera.
        restartRequested.set(true)
        super.restartCamera(action)
    }

    /**
     * Lays out the capture views on the UI thread and then runs the given task, if any.
     */
    fun currentDocumentState(): CalculationState = documentState

    /**
     * Searches again for the current side, once the frame rate has been measured.
     */
    fun resetSearchState() {
        // A passport in first position takes precedence over the view model's face.
        if (Document.isPassport(documentSequence!!.first())) {
            setDocumentState(CalculationState.SEARCHING_PASSPORT)
        } else if (viewModel.documentFace == DocumentFace.OBVERSE) {
            setDocumentState(CalculationState.SEARCHING_OBVERSE)
        } else {
            setDocumentState(CalculationState.SEARCHING_REVERSE)
        }
    }

    /**
     * The camera was restarted after an error: frame analysis goes on.
     */
    fun onFocusCompleted() {
        // Re-enables analysis and immediately asks for a frame, so detection resumes without
        // waiting.
        detectionController.analysisRunning.set(true)
        requestFrame()
    }

    fun updateLayout(extra: Runnable?) {
        // Posts the layout work to the UI thread; extra runs only after the layout has been
        // applied.
        runOnUiThread { applyLayout(extra) }
    }

    fun showCameraErrorDialog() {
        runOnUiThread {
            // Discards registered dialogs before creating this one, so at most one registered
            // dialog is shown at a time.
            dialogRegistry.discard()
            val dialog = createCameraErrorDialog()
            positionDialog(createReferenceLayoutParams(), dialog, alertStyle, referenceRegion)
        }
    }

    /**
     * Not cancelable; its only button calls onCameraFailure, which broadcasts the camera failure
     * intent.
     */
    fun createCameraErrorDialog(): Dialog {
        val context: Context = requireActivity()
        val buttonColor = context.resources.getColor(R.color.vd_document_dialog_button)
        return dialogRegistry.createAlertDialogBuilder()
            .createAlertDialog()
            .context(context)
            .style(alertStyle)
            .fallbackThemeId(R.style.ZenratroDialog)
            .title(cameraErrorAlertTitle)
            .message(cameraErrorAlert)
            .cancelable(false)
            .positiveButtonClickButtonListener(::onCameraFailure)
            .positiveButtonText(positiveButtonText)
            .positiveButtonTextColor(buttonColor)
            .build()
    }

    override fun createCapturePermissionDialogListener(): CapturePermissionDialogListener {
        return PermissionDialogAdapter(this)
    }

    /**
     * Both texts are parsed as legacy HTML; either one being null throws on !!.
     */
    override fun createPermissionDialogBuilder(): AlertDialog.Builder {
        return AlertDialog.Builder(activity!!, R.style.ZenratroDialog)
            .setMessage(HtmlCompat.fromHtml(permissionRefused!!, HtmlCompat.FROM_HTML_MODE_LEGACY))
            .setTitle(HtmlCompat.fromHtml(permissionRefusedTitle!!, HtmlCompat.FROM_HTML_MODE_LEGACY))
    }

    fun showInfoDialog() {
        runOnUiThread {
            dialogRegistry.discard()
            val dialog = createInfoDialog()
            positionDialog(createReferenceLayoutParams(), dialog, alertStyle, referenceRegion)
        }
    }

    fun discardDialogs() {
        dialogRegistry.discard()
    }

    /**
     * Passport texts are chosen when the first document is a passport; the button resumes capture
     * through onRetryClicked.
     */
    fun createInfoDialog(): Dialog {
        val context: Context = requireActivity()
        val buttonColor = context.resources.getColor(R.color.vd_document_dialog_button)
        val passport = Document.isPassport(documentSequence!!.first())
        return dialogRegistry.createAlertDialogBuilder()
            .createAlertDialog()
            .context(context)
            .style(alertStyle)
            .fallbackThemeId(R.style.ZenratroDialog)
            .title(if (passport) infoAlertTitlePass else infoAlertTitle)
            .message(if (passport) infoAlertPass else infoAlert)
            .cancelable(false)
            .positiveButtonClickButtonListener(::onRetryClicked)
            .positiveButtonText(positiveButtonText)
            .positiveButtonTextColor(buttonColor)
            .build()
    }

    /**
     * Its only button broadcasts the finish intent through onFinishClicked.
     */
    fun createRequirementsDialog(): Dialog {
        val context: Context = requireActivity()
        val buttonColor = context.resources.getColor(R.color.vd_document_dialog_button)
        return dialogRegistry.createAlertDialogBuilder()
            .createAlertDialog()
            .context(context)
            .style(alertStyle)
            .fallbackThemeId(R.style.ZenratroDialog)
            .title(requirementsAlertTitle)
            .message(requirementsAlertMessage)
            .cancelable(false)
            .positiveButtonClickButtonListener(::onFinishClicked)
            .positiveButtonText(positiveButtonText)
            .positiveButtonTextColor(buttonColor)
            .build()
    }

    fun showRequirementsDialog() {
        // Shown at the dialog's default position, unlike the info and camera error dialogs, which
        // go through positionDialog. This must run on the UI thread, and postRequirementsDialog
        // posts it there.
        dialogRegistry.discard()
        val dialog = createRequirementsDialog()
        createReferenceLayoutParams()
        dialog.show()
    }

    fun postRequirementsDialog() {
        runOnUiThread { showRequirementsDialog() }
    }

    /**
     * Hide the shutter button. This will turn off the button view completely, making it invisible
     * to the user and making it unclickable.
     */
    fun hideShutterButton() {
        // Also clears shutterLocked and dismisses the bubble popup, all on the UI thread.
        runOnUiThread {
            shutterButton!!.isClickable = false
            if (shutterButton!!.visibility == View.VISIBLE) {
                shutterButton!!.visibility = View.GONE
            }
            shutterLocked = false
            AppUtil.dismiss(dialogWrapper)
        }
    }

    fun restartSearch() {
        // Always returns to the obverse or passport search, never the reverse.
        val passport = Document.isPassport(documentSequence!!.first())
        dialogRegistry.discard()
        val obverse = CalculationState.SEARCHING_OBVERSE
        setDocumentState(if (passport) CalculationState.SEARCHING_PASSPORT else obverse)
    }

    fun scheduleNextCapture() {
        // Delays are in seconds. For example, reverseDetectionDelay 3 gives 3000 ms, and 0 or any
        // negative value posts with no delay. The Handler() instances bind to the calling thread's
        // Looper, so this must run on a thread that has one.
        var delay = obverseDetectionDelay
        val state = documentState
        // Analysis stays off until StartCaptureTask runs after the delay.
        detectionController.analysisRunning.set(false)
        if (state.isReverse) {
            delay = reverseDetectionDelay
            // The information icon is flipped only once per view model, the first time the reverse
            // is scheduled.
            if (!viewModel.alreadyFlipped) {
                com.zenratro.util.Thread.runOnUiThread(InformationIconFlipper(overlayView))
                viewModel.alreadyFlipped = true
            }
        }
        val delayMillis = if (delay > 0) delay * 1000 else 0
        Handler().postDelayed(ShowOverlayRunnable(this), delayMillis.toLong())
        // After the same delay the next detection round starts: analysis runs again on the
        // camera frames.
        Handler().postDelayed(StartCaptureTask(this), delayMillis.toLong())
    }

    fun applyLayout(extra: Runnable?) {
        val applicationContext = activity!!.applicationContext
        // The root view is sized to the corrected display and shifted by negative margins, as
        // built in createReferenceLayoutParams.
        val referenceLayoutParams = createReferenceLayoutParams()
        rootView!!.layoutParams = referenceLayoutParams
        val obverse = documentSequence!!.first()
        val type = resourcesDatabaseOrLoad.getDocumentById(obverse)
        // Falls back to an aspect ratio of 1.58 when the first document is not in the database.
        val aspectRatio = if (type != null) type.aspectRatio else 1.58
        referenceRegion = DisplayUtils.getReferenceImageRegion(displaySize, correctedDisplaySize, aspectRatio, 1.0f)
        val previousButton = closeButton
        // The old close button is removed before a new one is added, so repeated layouts do not
        // stack buttons.
        if (previousButton != null) {
            (rootView as RelativeLayout).removeView(previousButton)
        }
        if (closeButtonEnabled) {
            val closeButtonBuilder = UiComponent.CloseButtonBuilder()
            val newButton = closeButtonBuilder
                .imageName(if (hasCloseButtonImage) closeButtonImage else "")
                .fallbackImageId(R.drawable.vd_document_closebutton)
                .correctedDisplaySize(correctedDisplaySize)
                .displaySize(getDisplaySize())
                .activity(requireActivity())
                .lateralLength(40)
                .relativeMarginWidth(0.2)
                .onClickListener(View.OnClickListener { view -> onCloseClicked(view) })
                .positionTopLeft()
                .build()
            closeButton = newButton
            (rootView as RelativeLayout).addView(newButton)
        }
        rootView!!.requestLayout()
        val state = documentState
        // States that clear the rectangle colour write -1, the same value beginSearch and
        // startReverseSearch write.
        if (state.clearsRectangleColor) {
            synchronized(overlayView) {
                overlayView.displayState.set(-1)
            }
        }
        translucentLayer!!.setBackgroundColor(captureBackgroundColor)
        val layer = translucentLayer!!
        val region = referenceRegion
        // Corner radius of 20 dp, converted to pixels.
        val sizeInPixels = DisplayUtils.getSizeInPixels(applicationContext, 20.0f)
        // Only redraw the layer when its corner size or region has changed
        var unchanged = false
        if (sizeInPixels == layer.cornerRadius) {
            val current = layer.region
            // The integer region is compared with the layer's float region rounded. For example,
            // layer left 100.4 against region left 100 counts as equal, so no redraw happens.
            if (region == null && current == null || region != null && current != null
                && region.left == Math.round(current.left) && region.top == Math.round(current.top)
                && region.right == Math.round(current.right) && region.bottom == Math.round(current.bottom)
            ) {
                unchanged = true
            }
        }
        if (!unchanged) {
            layer.cornerRadius = sizeInPixels
            layer.region = RectF(region)
            layer.invalidate()
        }
        val face = state.face
        // With one document, its stencil for the current face is loaded; with several, only the
        // obverse gets a stencil, with a null document id.
        if (documentSequence!!.size() == 1 && face != null) {
            val documentId = documentSequence!!.first()
            overlayView.loadStencil(documentId, face, referenceRegion, resourcesDatabaseOrLoad)
        }
        if (face != null) {
            if (documentSequence!!.size() == 1) {
                overlayView.loadStencil(documentSequence!!.first(), face, referenceRegion, resourcesDatabaseOrLoad)
            } else if (face == DocumentFace.OBVERSE) {
                overlayView.loadStencil(null, face, referenceRegion, resourcesDatabaseOrLoad)
            }
        }
        // The rectangle view is refreshed last, so it uses the referenceRegion computed above.
        overlayView.updateRectangleView(activity, referenceRegion, displaySize)

        extra?.run()
    }

    fun beginSearch() {
        // The background thread starts before anything can post work to it.
        backgroundHandler.start()
        synchronized(overlayView) {
            overlayView.displayState.set(-1)
        }
        // Clears the stencil and returns the distance indicator to level 1 before the search
        // starts.
        overlayView.loadStencil(null, null, null, resourcesDatabaseOrLoad)
        overlayView.currentLevel = 1
        val documentFace = viewModel.documentFace
        lastDocumentId = ""
        val face = DocumentFace.OBVERSE
        // On the obverse, the full document list is restored and the narrowing from an earlier
        // capture is dropped.
        if (documentFace == face) {
            useAllDocuments = false
            documentSequence!!.replaceAll(allDocuments!!)
            candidateDocuments = ArrayList(allDocuments!!)
        }
        // The search state is left untouched while it is CALCULATING_AWAITING.
        if (documentState !== CalculationState.CALCULATING_AWAITING) {
            if (Document.isPassport(documentSequence!!.first())) {
                setDocumentState(CalculationState.SEARCHING_PASSPORT)
            } else if (documentFace == face) {
                setDocumentState(CalculationState.SEARCHING_OBVERSE)
            } else {
                setDocumentState(CalculationState.SEARCHING_REVERSE)
            }
        }
        // Analysis stays off here; it restarts later through continueCapture and
        // scheduleNextCapture.
        detectionController.analysisRunning.set(false)
        hideShutterButton()
        fragmentActive.set(true)
        // Capture begins only if both obverseReady and reverseReady are already set.
        startCaptureIfReady()
    }

    fun continueCapture() {
        // When the info alert is enabled and the state is not SEARCHING_REVERSE, the dialog is
        // shown instead. Its retry button later runs onRetryClicked, which repeats the else branch
        // below.
        if (infoAlertShow && documentState !== CalculationState.SEARCHING_REVERSE) {
            showInfoDialog()
        } else {
            timerHandler.postDelayed(captureRetryTask, timerResolution.toLong())
            resetAdvancedTimer()
            if (documentState.isSearching) {
                // Pending background work is dropped while searching, so stale results are not
                // applied.
                backgroundHandler.clearQueue()
            }
            overlayView.showText()
            scheduleNextCapture()
        }
    }

    fun onCaptureStateChanged(picture: Picture, result: SpatialDetectionResult, state: CalculationState) {
        // Dispatches on the state's ordinal; only ordinals 5 and 7 lead to a capture, and any
        // other state is ignored.
        when (state.ordinal) {
            5 -> {
                // Passport path: the overlay hides after 400 ms and the picture is captured
                // directly as a passport obverse.
                val isPassport = Document.isPassport(documentSequence!!.first())
                backgroundHandler.clearQueue()
                if (isPassport) {
                    Handler().postDelayed(HideOverlayRunnable(this), 400L)
                    onCaptureStateChanged(picture, result, VDCaptureType.VD_OBVERSE_PASSPORT_WITHOUT_FLASH)
                    if (detectionController.hasAnyDocumentDetection) {
                        overlayView.loadStencil(null, DocumentFace.OBVERSE, referenceRegion, resourcesDatabaseOrLoad)
                    }
                } else {
                    // Non-passport path: the document list is narrowed to the candidates unless
                    // all documents are in use; if a reverse is needed and no any-document
                    // detection exists, the reverse search starts before the capture action runs.
                    val shutterPressedTask = CameraActionCapture(this, picture, result)
                    if (detectionController.hasAnyDocumentDetection) {
                        runOnUiThread(HideOverlayRunnable(this))
                    }
                    if (!useAllDocuments) {
                        documentSequence!!.replaceAll(candidateDocuments!!)
                    }
                    if (advancedDetectionEnabled) {
                        useAllDocuments = false
                    }
                    if (needsReverseCapture() && !detectionController.hasAnyDocumentDetection) {
                        startReverseSearch()
                    }
                    shutterPressedTask.execute(true)
                }
            }
            7 -> {
                // Captures the reverse, closes dialogs and hides the overlay; analysis is
                // re-enabled only if an any-document detection exists.
                onCaptureStateChanged(picture, result, VDCaptureType.VD_REVERSE_WITHOUT_FLASH)
                discardDialogs()
                runOnUiThread(HideOverlayRunnable(this))
                if (detectionController.hasAnyDocumentDetection) {
                    detectionController.analysisEnabled.set(true)
                }
            }
        }
    }

    override fun setCameraQueryArguments(query: CameraQuery<*>) {
        // Autofocus is preferred, and the facing comes from the facing property.
        query
            .preferAutoFocus(true)
            .facing(if (frontFacing) Camera.Facing.FRONT else Camera.Facing.BACK)
    }

    fun startReverseSearch() {
        // The face is switched before createDetectorFactory runs, because that method reads
        // documentFace to pick Side.REVERSE.
        setDocumentState(CalculationState.SEARCHING_REVERSE)
        viewModel.documentFace = DocumentFace.REVERSE
        val factory = createDetectorFactory()
        val analyzer = detectionController
        val application = requireContext().applicationContext
        // Each old detector and analyzer is finished and cleared before its replacement is
        // created.
        analyzer.anyDocumentAnalyzer?.finish()
        analyzer.anyDocumentAnalyzer = null
        analyzer.anyDocumentDetector?.finish()
        analyzer.anyDocumentDetector = null
        analyzer.imageDocumentDetector?.finish()
        analyzer.imageDocumentDetector = null
        analyzer.imageDocumentAnalyzer?.finish()
        analyzer.imageDocumentAnalyzer = null
        analyzer.smartDocumentAnalyzer?.finish()
        analyzer.smartDocumentAnalyzer = null
        // Each new instance is stored in the controller before initialize runs.
        factory.createAnyDocumentAnalyzer(application).also { analyzer.anyDocumentAnalyzer = it }.initialize()
        factory.createAnyDocumentDetector(application).also { analyzer.anyDocumentDetector = it }.initialize()
        factory.createImageDocumentAnalyzer(application).also { analyzer.imageDocumentAnalyzer = it }.initialize()
        factory.createSmartDocumentAnalyzer(application).also { analyzer.smartDocumentAnalyzer = it }.initialize()
        factory.createImageDocumentDetector(application).also { analyzer.imageDocumentDetector = it }.initialize()

        detectionController.analysisEnabled.set(true)
        synchronized(overlayView) {
            overlayView.displayState.set(-1)
        }
        overlayView.currentLevel = 1

        // After 500 ms on the background thread, the reverse-not-found text is shown on the UI
        // thread.
        backgroundHandler.postDelayed(500L, Runnable { runOnUiThread { showReverseNotFound() } })
    }

    /**
     * Shows the brightness help when light spots were detected and hands them to the overlay.
     */
    fun showBrightsHelp(lightSpots: List<*>) {
        // With at least one spot, the brightness help text and colour are applied and the overlay
        // is redrawn; otherwise only the spot list is updated.
        if (!lightSpots.isEmpty()) {
            overlayView.setPendingText(brightsHelpText)
            updateHelpText()
            synchronized(overlayView) {
                overlayView.displayState.set(brightsHelpColor)
            }
            overlayView.updateDocumentOverlay(activity, referenceRegion, displaySize)
        }
        // Only Rect entries are kept, so an empty or non-Rect list clears the drawn spots.
        overlayView.setLightSpots(lightSpots.filterIsInstance<Rect>())
    }

    /**
     * Reads the configuration properties used by the fragment and derives the initial document
     * list and reference region from them.
     */
    fun loadConfiguration() {
        // Must run before onCreateView, which needs documentSequence and the delay values read
        // here.
        displaySize = getDisplaySize()

        val configuration: com.zenratro.config.Configuration = configuration

        // A missing or invalid property aborts the rest of this block. The fields after it keep
        // their defaults, and detectionController.applyConfiguration is skipped.
        try {
            alertStyle = configuration.getString("alertstyle")
            brightsHelpCircleColor = configuration.getColor("brightshelpcirclecolor")
            brightsHelpColor = configuration.getColor("brightshelpcolor")
            brightsHelpText = HtmlCompat.fromHtml(configuration.getString("brightshelptext"), HtmlCompat.FROM_HTML_MODE_LEGACY)
            cameraErrorAlert = configuration.getString("cameraerroralert")
            cameraErrorAlertTitle = configuration.getString("cameraerroralerttitle")
            closeButtonImage = configuration.getString("closebuttonimage")
            documentDetectedVeryCloseColor = configuration.getColor("documentdetectedveryclosecolor")
            documentDetectedVeryFarColor = configuration.getColor("documentdetectedveryfarcolor")
            drawRectangle = configuration.getBoolean("drawrectangle")
            // The literal "undefined" marks that no custom close button image is configured.
            hasCloseButtonImage = !configuration.getString("closebuttonimage").equals("undefined")
            infoAlert = configuration.getString("infoalert")
            infoAlertPass = configuration.getString("infoalertpass")
            infoAlertTitle = configuration.getString("infoalerttitle")
            infoAlertTitlePass = configuration.getString("infoalerttitlepass")
            frontFacing = configuration.getString("facing").equals("front", ignoreCase = true)
            megapixels = configuration.getInteger("megapixels")
            cutImage = configuration.getBoolean("cutimage")
            cutScreen = configuration.getBoolean("cut_screen")
            obverseDetectionDelay = configuration.getInteger("obversedetectiondelay")
            advancedObverseDelay = configuration.getInteger("advanceddetectionobversedelay")
            permissionRefused = configuration.getString("permissionrefused")
            permissionRefusedTitle = configuration.getString("permissionrefusedtitle")
            positiveButtonText = configuration.getString("positivebuttontext")
            requirementsAlertMessage = configuration.getString("requirementsalertmessage")
            requirementsAlertTitle = configuration.getString("requirementsalerttitle")
            reverseDetectionDelay = configuration.getInteger("reversedetectiondelay")
            reverseNotFoundText = HtmlCompat.fromHtml(configuration.getString("reversenotfoundtext"), HtmlCompat.FROM_HTML_MODE_LEGACY)
            advancedReverseDelay = configuration.getInteger("advanceddetectionreversedelay")
            secondsWithoutShutterObverse = configuration.getInteger("secondswithoutshutterbuttonobverse")
            secondsWithoutShutterReverse = configuration.getInteger("secondswithoutshutterbuttonreverse")
            secondsWithShutterMessage = configuration.getInteger("secondswithshutterbuttonmessage")
            closeButtonEnabled = configuration.getBoolean("closebutton")
            infoAlertShow = configuration.getBoolean("infoalertshow")
            shutterButtonShow = configuration.getBoolean("shutterbuttonshow")
            shutterBackgroundColor = configuration.getColor("shutterbuttonbackgroundcolor")
            shutterBorderColor = configuration.getColor("shutterbuttonbordercolor")
            advancedDetectionEnabled = configuration.getBoolean("advanceddetectionenabled")
            captureBackgroundColor = configuration.getColor("capturebackgroundcolor")

            detectionController.applyConfiguration(configuration)
        } catch (e: IllegalColorValueException) {
            Log.e(LOG_TAG, e)
        } catch (e: PropertyNameNotFoundException) {
            Log.e(LOG_TAG, e)
        }
        if (frontFacing) {
            viewModel.displayOrientation
            val orientation = DisplayOrientation.LANDSCAPE
        }
        // 10 dp converted to pixels.
        smallMargin = DisplayUtils.getSizeInPixels(activity!!.applicationContext, 10.00005f)

        // Wraps the view model's documents; allDocuments keeps the full list for later restores.
        documentSequence = SyncDocumentList(viewModel.documents)
        allDocuments = documentSequence!!.clone()
        val obverse = documentSequence!!.first()
        val type = resourcesDatabaseOrLoad.getDocumentById(obverse)
        val aspectRatio = if (type != null) type.aspectRatio else 1.58
        // Same derivation as in applyLayout: the first document's aspect ratio, or 1.58 when it is
        // unknown.
        referenceRegion = DisplayUtils.getReferenceImageRegion(displaySize, correctedDisplaySize, aspectRatio, 1.0f)
    }

    fun onCloseClicked(view: View) {
        // Deactivates first, so detection callbacks that arrive during shutdown return early.
        fragmentActive.set(false)
        VDLogger.log(Logger.Tag.CLOSE, "CLOSE_BUTTON with state: %s", documentState.name)
        // The extra under the same action name is false on this path, the same value
        // onFinishClicked sends.
        val intent = Intent("com.zenratro.documentCapture.documentFragment.finishFragment")
        intent.putExtra("com.zenratro.documentCapture.documentFragment.finishFragment", false)
        broadcastIntent(intent)
    }

    /**
     * Shows the brightness help on the UI thread for the detected light spots.
     */
    fun onCandidatesUpdated(lightSpots: ArrayList<*>) {
        // Ignored once the fragment is inactive; otherwise the help is applied on the UI thread.
        if (!fragmentActive.get()) return
        runOnUiThread { showBrightsHelp(lightSpots) }
    }

    /**
     * Received when a full document has been found in the field of view of the camera.
     *
     * @param analysisType The analysis that found the document
     */
    fun onDocumentDetected(analysisType: AnalysisType) {
        if (!fragmentActive.get()) return
        VDLogger.log(Logger.Tag.DOCUMENT_DETECTED, "documentDetected")
        // Analysis stops before the UI reacts, so no further frames are analysed during the
        // capture.
        detectionController.analysisRunning.set(false)
        if (drawRectangle) {
            overlayView.setRectangle(null)
        }
        runOnUiThread { onAnalysisComplete(analysisType) }
    }

    /**
     * Received the result of a document classification; the label is updated on the UI thread.
     *
     * @param results The candidate documents found, or null
     */
    fun onDetectionResult(results: List<String>?) {
        // The state is read here, on the calling thread, and passed along, so the label update
        // uses the state as it was when the result arrived.
        if (!fragmentActive.get()) return
        val state = documentState
        runOnUiThread { updateDocumentLabel(results, state) }
    }

    fun showReverseNotFound() {
        // Called on the UI thread through startReverseSearch. The text view is hidden before its
        // text changes and shown again only when reverseNotFoundText exists.
        runOnUiThread(ActivityRefreshRunnable(this))
        val text = reverseNotFoundText
        overlayView.textView.visibility = View.INVISIBLE
        if (text != null) {
            overlayView.textView.text = text
            overlayView.textView.visibility = View.VISIBLE
        } else {
            overlayView.textView.text = ""
        }
        val face = DocumentFace.REVERSE
        // With a single document, its reverse stencil is loaded.
        if (documentSequence!!.size() == 1) {
            val documentId = documentSequence!!.first()
            overlayView.loadStencil(documentId, face, referenceRegion, resourcesDatabaseOrLoad)
        }

        // Starts the reverse detection round after reverseDetectionDelay.
        scheduleNextCapture()
    }

    /**
     * Updates the candidate documents and the document label from a classification result.
     */
    fun updateDocumentLabel(results: List<String>?, state: CalculationState) {
        // A first result other than "Document_Error" cancels the pending advanced timeout.
        if (results != null && results[0] != "Document_Error") {
            handler.removeCallbacks(advancedTimeoutTask) // clear the advanced detection timeout
        } else if (advancedTimeoutTask == null) {
            resetAdvancedTimer()
        }

        // Labels and candidates change only when more than one document is possible. A null result
        // keeps the old candidates and uses an empty name.
        if (documentSequence!!.size() > 1) {
            val documentName: String
            if (results != null) {
                documentName = results[0]
                candidateDocuments!!.clear()
                candidateDocuments!!.addAll(results)
            } else {
                documentName = ""
            }
            // The comparison ignores case. For example, lastDocumentId "ESP_ID" and a result
            // "esp_id" do not reload the stencil.
            if (!lastDocumentId.equals(documentName, ignoreCase = true)) {
                lastDocumentId = documentName
                if (state.isSearching) {
                    overlayView.loadStencil(documentName, state.face, referenceRegion, resourcesDatabaseOrLoad)
                }
            }
        }
    }

    /**
     * Receives the distance of the template from the camera at the time of the frame calculation.
     */
    fun onTemplateProximity(distance: TemplateProximity) {
        val state = documentState
        // Readings are ignored when the fragment is inactive or the state is finished.
        if (fragmentActive.get() && !state.isFinished) {
            val history = proximityHistory
            // Shifts the history one place toward the end and puts the new reading at index 0. For
            // example, with three slots [NOT_FOUND, FAR, FAR] and a FAR reading, the history
            // becomes [FAR, NOT_FOUND, FAR] and the method returns early; two more FAR readings
            // are needed.
            for (i in history.templateProximities.size - 1 downTo 1) {
                history.templateProximities[i] = history.templateProximities[i - 1]
            }
            history.templateProximities[0] = distance
            // Only react once every recent reading agrees
            var previous = proximityHistory.templateProximities[0]
            for (current in proximityHistory.templateProximities) {
                if (current != previous) {
                    return
                }
                previous = current
            }
            // Only a change from the last applied proximity updates colour, text and logging.
            if (lastProximity != distance) {
                VDLogger.log(Logger.Tag.TEMPLATE_DISTANCE, distance.toString())
                val flipping = documentState.isFlipping
                val error = TemplateProximity.ERROR
                // ERROR gives black. EXTREMELY_FAR or EXTREMELY_CLOSE while flipping give the
                // configured colours. Everything else, including extremes outside flipping, gives
                // white.
                val color = if (distance == error) Color.BLACK
                else if (distance == TemplateProximity.EXTREMELY_FAR && flipping) documentDetectedVeryFarColor
                else if (distance == TemplateProximity.EXTREMELY_CLOSE && flipping) documentDetectedVeryCloseColor
                else Color.WHITE
                lastProximity = distance
                val flippingNow = documentState.isFlipping
                // The reading is kept only for ERROR, or for an extreme while flipping; every
                // other case is stored as NOT_FOUND.
                displayedProximity = if (distance != error
                    && (distance != TemplateProximity.EXTREMELY_FAR || !flippingNow)
                    && (distance != TemplateProximity.EXTREMELY_CLOSE || !flippingNow)
                ) TemplateProximity.NOT_FOUND else distance
                // Help text is visible only while flipping and while the shutter is not locked.
                if (documentState.isFlipping && !shutterLocked) {
                    overlayView.showText()
                } else {
                    overlayView.hideText()
                }
                val overlay = overlayView
                // Picks the pending message from the reading and the state that was read at entry.
                // ERROR and NOT_FOUND give a side-specific not-found text, and extremes while
                // flipping give far or close advice.
                if (distance == error) {
                    if (state == CalculationState.SEARCHING_REVERSE) {
                        overlay.setPendingText(overlay.reverseNotFoundText)
                    } else if (state == CalculationState.SEARCHING_PASSPORT) {
                        overlay.setPendingText(overlay.passportNotFoundText)
                    } else {
                        overlay.setPendingText(overlay.obverseNotFoundText)
                    }
                } else if (distance == TemplateProximity.NOT_FOUND) {
                    if (state == CalculationState.SEARCHING_REVERSE) {
                        overlay.setPendingText(overlay.reverseNotFoundText)
                    } else if (state == CalculationState.SEARCHING_OBVERSE) {
                        overlay.setPendingText(overlay.obverseNotFoundText)
                    } else if (state == CalculationState.SEARCHING_PASSPORT) {
                        overlay.setPendingText(overlay.passportNotFoundText)
                    } else {
                        overlay.setPendingText(overlay.defaultText)
                    }
                } else if (distance == TemplateProximity.EXTREMELY_FAR && state.isFlipping) {
                    overlay.setPendingText(overlay.documentVeryFarText)
                } else if (distance == TemplateProximity.EXTREMELY_CLOSE && state.isFlipping) {
                    overlay.setPendingText(overlay.documentVeryCloseText)
                } else {
                    overlay.setPendingText(overlay.obverseNotFoundText)
                }
                // The colour and overlay are applied on the UI thread.
                runOnUiThread { updateProximityVisuals(distance, color) }
            }
        }
    }

    /**
     * Applies the rectangle color for the measured proximity and refreshes the help text.
     *
     * @param proximity State of the proximity of the template
     * @param background Color assigned to the detection rectangle.
     */
    fun updateProximityVisuals(proximity: TemplateProximity, background: Int) {
        // The colour is written under the overlay lock. The overlay is then redrawn in every case
        // except NOT_FOUND while not flipping.
        val flipping = documentState.isFlipping
        synchronized(overlayView) {
            overlayView.displayState.set(background)
        }
        when {
            proximity === TemplateProximity.ERROR -> overlayView.updateDocumentOverlay(activity, referenceRegion, displaySize)
            proximity === TemplateProximity.NOT_FOUND -> {
                if (flipping) overlayView.updateDocumentOverlay(activity, referenceRegion, displaySize)
            }
            proximity === TemplateProximity.EXTREMELY_FAR && flipping -> overlayView.updateDocumentOverlay(activity, referenceRegion, displaySize)
            proximity === TemplateProximity.EXTREMELY_CLOSE && flipping -> overlayView.updateDocumentOverlay(activity, referenceRegion, displaySize)
            else -> overlayView.updateDocumentOverlay(activity, referenceRegion, displaySize)
        }
        // Always runs, so the pending message set by onTemplateProximity becomes visible or is
        // cleared.
        updateHelpText()
    }

    /**
     * Display the pending help message unless it is the empty one or the shutter is locked.
     */
    fun updateHelpText() {
        val shutter = shutterLocked
        // The pending text is read under the overlay lock, the same lock that guards displayState.
        val text: CharSequence = synchronized(overlayView) { overlayView.pendingText }
        // The text is shown only while flipping, with the shutter unlocked and a message other
        // than the empty-document one; otherwise the view is cleared and hidden.
        if (documentState.isFlipping && !shutter && !emptyMessage.equals(text.toString(), ignoreCase = true)) {
            overlayView.textView.visibility = View.INVISIBLE
            overlayView.textView.text = text
            overlayView.textView.visibility = View.VISIBLE
        } else {
            overlayView.textView.visibility = View.INVISIBLE
            overlayView.textView.text = ""
        }
    }

    /**
     * Restarts the advanced detection timeout when advanced detection is enabled.
     */
    fun resetAdvancedTimer() {
        // Clears the timed-out flag, cancels any pending timeout, and posts the retry task one
        // tick later on timerHandler.
        if (advancedDetectionEnabled) {
            advancedTimedOut.set(false)
            handler.removeCallbacks(advancedTimeoutTask)
            timerHandler.postDelayed(advancedRetryTask, timerResolution.toLong())
        }
    }

    fun onAnalysisComplete(analysisType: AnalysisType) {
        // An obverse rectangle-box detection widens the candidates back to all documents.
        if (analysisType == AnalysisType.RECTANGLE_BOX_OBVERSE) {
            candidateDocuments!!.clear()
            candidateDocuments!!.addAll(allDocuments!!)
        }
        overlayView.hideText()
        overlayView.setLightSpots(ArrayList<Rect>())
        val state = documentState
        // A searching state moves to analysing the same side; states that are not searching are
        // left as they are.
        if (state.isSearching) {
            if (state.isObverse) {
                setDocumentState(CalculationState.ANALYZING_OBVERSE)
            } else if (state.isReverse) {
                setDocumentState(CalculationState.ANALYZING_REVERSE)
            }
        }
        // The controller is notified last, after the overlay and state updates.
        detectionController.onDocumentDetected()
    }

    fun onDistanceChanged(distance: Int) {
        if (!fragmentActive.get()) return
        // Only acted on while the state is flipping.
        if (documentState.isFlipping) {
            lastDistance = distance
            val overlay = overlayView
            val hostActivity: FragmentActivity? = activity
            val region = referenceRegion
            val size = displaySize
            // Thresholds map the raw distance to levels. For example, 20 gives 1, 30 gives 2, 70
            // gives 3, and 100 or more gives 4.
            val level = if (distance < 25) {
                1
            } else if (distance < 62) {
                2
            } else if (distance < 100) {
                3
            } else {
                4
            }
            val currentLevel = overlay.currentLevel
            val difference = DistanceLevels.indexOf(level) - DistanceLevels.indexOf(currentLevel)
            var shownColor = 0
            // The shown level moves at most one step per update
            val shownLevel: Int
            // When the target is more than one position away in DistanceLevels.levels, the shown
            // level moves one position toward it, clamped to the first and fourth entries.
            if (Math.abs(difference) > 1) {
                val levels = IntArray(4)
                System.arraycopy(DistanceLevels.levels, 0, levels, 0, 4)
                val index = Integer.signum(difference) + DistanceLevels.indexOf(currentLevel)
                shownLevel = if (index < 0) {
                    levels[0]
                } else if (index >= 4) {
                    levels[3]
                } else {
                    levels[index]
                }
            } else {
                shownLevel = level
            }
            // currentLevel changes only when no step limiting happened and the level's name
            // differs.
            if (level == shownLevel && DistanceLevelNames.nameOf(level) != DistanceLevelNames.nameOf(overlay.currentLevel)) {
                overlay.currentLevel = level
            }
            // Level 1 leaves the colour unchanged. Levels 2, 3 and 4 use the OK level 1, 2 and 3
            // colours, and the rectangle is refreshed on the UI thread.
            if (shownLevel != 1) {
                if (shownLevel == 2) {
                    shownColor = overlay.documentDetectedOkLevel1Color
                } else if (shownLevel == 3) {
                    shownColor = overlay.documentDetectedOkLevel2Color
                } else if (shownLevel == 4) {
                    shownColor = overlay.documentDetectedOkLevel3Color
                }
                synchronized(overlay) {
                    overlay.displayState.set(shownColor)
                }
                com.zenratro.util.Thread.runOnUiThread(RectangleRefreshRunnable(overlay, hostActivity, region, size))
            }
            // The view state is updated on the UI thread for every flipping update, whatever the
            // level.
            runOnUiThread(ViewStateRunnable(this, distance))
        }
    }

    @Synchronized
    fun updateRectangle(rect: Rect?) {
        runOnUiThread(RectangleUpdateRunnable(this, rect))
    }

    fun updateShutterButtonLayout(adjust: Int) {
        val correctedDisplaySize = correctedDisplaySize
        val size = displaySize!!
        // The border is 1% of the shorter display side. For example, 1080×1920 gives 10 px, since
        // 10.8 is truncated.
        val borderWidth = ((if (size.y > size.x) size.x else size.y) * 0.01).toInt()
        // The background is mutated before recolouring. Children 0 and 1 must be
        // GradientDrawables, or the casts throw.
        val normalBackground = (shutterButton!!.background as StateListDrawable).mutate()
        val normalState = normalBackground.constantState as DrawableContainer.DrawableContainerState
        val drawables = normalState.children
        val normalShutterButton = drawables[0] as GradientDrawable
        val shutterButtonPushed = drawables[1] as GradientDrawable
        // The pressed state swaps the normal fill and border colours.
        normalShutterButton.setColor(shutterBackgroundColor)
        normalShutterButton.setStroke(borderWidth, shutterBorderColor)
        shutterButtonPushed.setColor(shutterBorderColor)
        shutterButtonPushed.setStroke(borderWidth, shutterBackgroundColor)
        val shutterButtonParams = shutterButton!!.layoutParams
        val buttonHeight = shutterButtonParams.height
        val buttonWidth = shutterButtonParams.width
        val horizontalCorrection = correctedDisplaySize.x - size.x
        val verticalCorrection = correctedDisplaySize.y - size.y
        // posY centres the button vertically in the corrected display.
        val posY = (size.y + verticalCorrection - buttonHeight) / 2
        // posX places the button's right edge at (region width + display width + horizontal
        // correction) / 2, minus adjust. For example, 1200, 1920 and 0 with a 150 px button and
        // adjust 20 give 1560 − 150 − 20 = 1390.
        val posX = (referenceRegion!!.width() + size.x + horizontalCorrection) / 2 - buttonWidth - adjust
        shutterButton!!.x = posX.toFloat()
        shutterButton!!.y = posY.toFloat()
        rootView!!.invalidate()
    }

    fun createReferenceLayoutParams(): FrameLayout.LayoutParams {
        var corrected: Point? = correctedDisplaySize
        // Falls back to displaySize when no corrected size is available.
        if (corrected == null) {
            corrected = displaySize
        }
        val size = corrected!!
        // Negative margins centre an oversized layout. For example, a corrected height of 1200 on
        // a 1080 display gives −60 at top and bottom.
        val horizontalMargin = -((size.x - displaySize!!.x) / 2)
        val verticalMargin = -((size.y - displaySize!!.y) / 2)
        val params = FrameLayout.LayoutParams(size.x, size.y)
        params.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin)
        return params
    }

    fun onRetryClicked(dialog: DialogInterface, which: Int) {
        // Same steps as continueCapture when no info dialog is shown: restart both timers, clear
        // stale work, show the text and schedule the next round.
        timerHandler.postDelayed(captureRetryTask, timerResolution.toLong())
        resetAdvancedTimer()
        if (documentState.isSearching) {
            backgroundHandler.clearQueue()
        }
        overlayView.showText()
        scheduleNextCapture()
    }

    fun onFinishClicked(dialog: DialogInterface, which: Int) {
        // Same finish broadcast as onCloseClicked, but without deactivating the fragment or
        // logging.
        val intent = Intent("com.zenratro.documentCapture.documentFragment.finishFragment")
        intent.putExtra("com.zenratro.documentCapture.documentFragment.finishFragment", false)
        broadcastIntent(intent)
    }

    fun onCameraFailure(dialog: DialogInterface, which: Int) {
        // Logs the fatal camera error and broadcasts the cameraFailure action with no extras.
        VDLogger.log(Logger.Tag.CAMERA_FATAL_ERROR, "Camera failure.")
        broadcastIntent(Intent("com.zenratro.documentCapture.documentFragment.cameraFailure"))
    }

    fun postDistance(distance: Int) {
        // Posts the distance to the UI thread, where onDistanceChanged applies its own active and
        // flipping checks.
        runOnUiThread { onDistanceChanged(distance) }
    }

    fun createDetectorFactory(): DefaultDocumentDetectorFactory {
        // The side comes from the view model's current face, so callers must set the face first,
        // as startReverseSearch does.
        val side = if (viewModel.documentFace == DocumentFace.OBVERSE) Side.OBVERSE else Side.REVERSE
        val type = CaptureType.DOCUMENT
        val database = resourcesDatabaseOrLoad
        val logger = synchronized(this) {
            if (detectorCache == null) {
                detectorCache = VDLoggerAdapter()
            }
            detectorCache!!
        }
        // The factory receives documentSequence.clone() at the time of the call.
        val documents = documentSequence!!.clone()
        return DefaultDocumentDetectorFactory(type, side, database, logger, documents)
    }

    fun setDocumentState(state: CalculationState) {
        // Written under the same viewModel lock that documentState reads under.
        synchronized(viewModel) {
            viewModel.genericDocumentState = state
        }
    }

    /**
     * Shows the dialog and, unless the style is white, narrows it and centres it horizontally over
     * the reference region.
     */
    fun positionDialog(layoutParams: FrameLayout.LayoutParams, dialog: Dialog, style: String?, referenceRegion: Rect?) {
        // The dialog is shown first, and only then, for non-white styles with a region, are its
        // window attributes changed.
        dialog.show()
        if (referenceRegion != null && !style!!.equals("white", ignoreCase = true)) {
            val dialogWindow = dialog.window!!
            // The width is 57.29167% of the display width. For example, on a 1920 px display it is
            // 1100 px; with region left 360, width 1200 and left margin 0, x becomes (1200 − 1100)
            // / 2 + 360 = 410.
            val dialogWidth = Math.round(displaySize!!.x * 0.5729167f)
            val dialogLayoutParams = dialogWindow.attributes
            dialogLayoutParams.gravity = Gravity.LEFT
            dialogLayoutParams.width = dialogWidth
            val adjustedX = layoutParams.leftMargin + referenceRegion.left
            dialogLayoutParams.x = (referenceRegion.width() - dialogWidth) / 2 + adjustedX
            dialogWindow.attributes = dialogLayoutParams
        }
    }

    fun needsReverseCapture(): Boolean {
        val config: VDDocumentConfiguration = configuration
        val onlyObverse = config.isOnlyObverseBooleanAndTrue
        var shouldCaptureReverse = false
        // An obverse-only configuration always answers false.
        if (onlyObverse) {
            viewModel.shouldCaptureReverse = false
            return false
        }
        val onlyObverseDocs: List<String>? = config.onlyObverseDocuments
        // If there are no more candidates than only-obverse documents, the reverse is needed
        // exactly when a candidate falls outside that list. For example, candidates [A] with list
        // [A, B] give false.
        if (onlyObverseDocs != null && candidateDocuments!!.size <= onlyObverseDocs.size) {
            val result = !onlyObverseDocs.containsAll(candidateDocuments!!)
            viewModel.shouldCaptureReverse = result
            return result
        }
        // Otherwise, any candidate that is unknown to the database, or that has a reverse,
        // requires a reverse capture. Every path stores its answer in
        // viewModel.shouldCaptureReverse.
        for (documentId in candidateDocuments!!) {
            val document = resourcesDatabaseOrLoad.getDocumentById(documentId)
            if (document == null || document.reverse != null) {
                shouldCaptureReverse = true
                break
            }
        }
        viewModel.shouldCaptureReverse = shouldCaptureReverse
        return shouldCaptureReverse
    }

    fun startCaptureIfReady() {
        // Both readiness flags must be set; the layout is then applied before continueCapture
        // runs.
        if (obverseReady.get() && reverseReady.get()) {
            updateLayout(Runnable { continueCapture() })
        }
    }

    fun onCaptureStateChanged(picture: Picture, result: SpatialDetectionResult, type: VDCaptureType) {
        // Does nothing once the fragment is inactive.
        if (!fragmentActive.get()) return
        // The analyzer's frame count restarts with each capture.
        detectionController.frameCounter = 0
        val possibleDocuments = if (useAllDocuments) allDocuments else candidateDocuments
        VDLogger.log(Logger.Tag.DOCUMENT_CAPTURED, "capture_face : %s, possible_documents : %s, bidiCodeInfoList: %s",
            type.name, possibleDocuments.toString(), detectionController.bidiCodeManager.foundCodes.toString())
        val isPassport = type.isPassport
        val isObverse = type.isObverse
        val isReverse = type.isReverse
        val isObverseNonPassportLastCapture = isObverse && !needsReverseCapture()
        val hasLastDetection = detectionController.hasAnyDocumentDetection
        // A capture is the last one when it is a passport, a reverse, or an obverse that needs no
        // reverse, and no any-document detection exists. For example, an ID obverse whose
        // candidates all lack a reverse gives true.
        val lastCapture = (isPassport || isObverseNonPassportLastCapture || isReverse) && !hasLastDetection
        val lightBlobDetected = result.lightBlobDetected
        val hostActivity: Activity = requireActivity()
        val size = Point()
        // getRealSize includes the system bar areas, unlike the display size used for the layout.
        hostActivity.windowManager.defaultDisplay.getRealSize(size)
        val artifactClass = if (type.isObverse) ArtifactClass.DOCUMENT_OBVERSE else ArtifactClass.DOCUMENT_REVERSE
        val callback = CapturedImageHandler(this, type, possibleDocuments, lightBlobDetected, lastCapture)
        val obverseClass = ArtifactClass.DOCUMENT_OBVERSE
        val bidiCodeData = detectionController.bidiCodeManager.foundCodes
        val context = requireContext()
        val cropImage = cutImage
        val cropScreen = cutScreen
        val spatialCandidate = result.candidate
        val screenSize = Vector2.from(size)
        val megapixelCount = megapixels.toDouble()
        // requireNotNull throws IllegalArgumentException, so a missing candidate or picture stops
        // before any work is posted.
        requireNotNull(bidiCodeData)
        requireNotNull(context)
        requireNotNull(spatialCandidate)
        requireNotNull(picture)
        val work: PlainCaptureRunnable
        if (cropImage) {
            if (cropScreen) {
                requireNotNull(screenSize)
                work = ScreenCropCaptureRunnable(context, spatialCandidate, megapixelCount, picture, artifactClass,
                    type, callback, bidiCodeData, screenSize)
            } else if (type == VDCaptureType.VD_OBVERSE_PASSPORT_WITHOUT_FLASH) {
                work = PassportCaptureRunnable(megapixelCount, context, callback, type, picture, spatialCandidate,
                    artifactClass, bidiCodeData)
            } else {
                work = CroppedCaptureRunnable(megapixelCount, context, callback, type, picture, spatialCandidate,
                    artifactClass, bidiCodeData)
            }
        } else {
            work = PlainCaptureRunnable(megapixelCount, context, callback, type, picture, spatialCandidate,
                artifactClass, bidiCodeData)
        }

        // Side index for the bidi manager: 0 for the obverse and 1 for the reverse.
        val side = if (artifactClass == obverseClass) 0 else 1
        // The evaluation flag defaults to false when the property is missing.
        val evaluationMode: Boolean = try {
            configuration.getBoolean("evaluation_app_bidi_retrieval")
        } catch (e: PropertyNameNotFoundException) {
            Log.e(LOG_TAG, e)
            false
        }
        if (evaluationMode) {
            // In evaluation mode, every bidi code for the current side, read or not, is broadcast
            // as a parcelable list.
            val bidiCodeReceivers = ArrayList(detectionController.bidiCodeManager.getAllCodesReadOrNotForCurrentSide(side))
            val intent = Intent("com.zenratro.bidi.evaluation.codetoberead.coderead")
            intent.putParcelableArrayListExtra("bidis", bidiCodeReceivers)
            broadcastIntent(intent)
        }
        // The capture work always runs on the background thread started in beginSearch.
        backgroundHandler.post(work)
    }
}

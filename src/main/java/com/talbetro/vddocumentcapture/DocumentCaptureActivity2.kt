/*
 * Drives document capture through one full-screen container and a DocumentClassificationViewModel
 * that holds the capture state. Lifecycle events reach handleCreated, handleResumed and
 * handlePaused. The capture fragment reports each saved image through onImageCaptured and the end
 * through finishFromFragment, and the check fragment answers through onDocumentValidated.
 * checkImagePath marks an image that awaits the user's check, and finishPending holds back the end
 * until that check is answered. Results leave the activity only as broadcasts.
 */
package com.talbetro.vddocumentcapture

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.talbetro.vddocumentcapture.activities.LandscapeDocumentClassificationActivity
import com.talbetro.vddocumentcapture.activities.PortraitDocumentClassificationActivity
import com.talbetro.vddocumentcapture.config.VDDocumentConfiguration
import com.talbetro.vddocumentcapture.document.DocumentFace
import com.talbetro.vddocumentcapture.model.DocumentClassificationViewModel
import com.talbetro.vddocumentcapture.other.VDEnums
import com.zenratro.activity.DasActivity
import com.zenratro.config.Configuration
import com.zenratro.config.PropertyNameNotFoundException
import com.zenratro.lib.entities.resources.Document
import com.zenratro.log.Log
import com.zenratro.logger.Logger
import com.zenratro.logger.VDLogger
import com.zenratro.util.Util
import java.io.File

/**
 * The document capture screen: it shows the capture fragment until a side is captured, then,
 * if configured, the captured image for the user to accept or repeat. Accepted images are
 * handed to the library (and so to its delegate); once every side is captured the library is
 * told the capture finished.
 */
abstract class DocumentCaptureActivity2 : BaseDocumentActivity() {

    /**
     * Created on the first registration in onCaptureResumed, then reused on every later resume.
     */
    private val receiver by lazy { ActivityActionReceiver(this) }
    /**
     * Stays NO_ID until onCaptureCreated builds the container; fragments are placed and looked up
     * by this id.
     */
    private var containerId = View.NO_ID

    /**
     * Set when the capture fragment reported the end of the capture while the last image still
     * waits for the user's check.
     */
    private var finishPending = false

    /**
     * Seconds without a picture after which the delegate is told, from the configuration.
     */
    val timeoutSeconds: Int
        get() = try {
            // A missing setting is logged and read as 0.
            configuration.getInteger(VDDocumentConfiguration.SECONDS_WITHOUT_PICTURE)
        } catch (e: PropertyNameNotFoundException) {
            Log.e(TAG, e)
            0
        }

    /**
     * Unchecked cast: if the base holds any other view model type, a ClassCastException follows.
     */
    private val documentViewModel: DocumentClassificationViewModel
        get() = viewModel as DocumentClassificationViewModel

    init {
        // Registered at construction, so the adapter sees the activity's first lifecycle events.
        addActivityLifecycleListener(CaptureLifecycleAdapter(this))
    }

    private fun showFragment(fragment: Fragment) {
        // Stored before the fragment starts, so that onCaptureResumed can bring back the check
        // screen later.
        documentViewModel.currentAction = fragment.javaClass
        startFragment(containerId, fragment)
    }

    private fun showCapture() {
        showFragment(DocumentCaptureFragment())
    }

    private fun showCheck() {
        showFragment(DocumentCheckFragment())
    }

    /**
     * A missing setting is logged, and the check is then shown by default.
     */
    private fun showsCheck(): Boolean = try {
        configuration.getBoolean(VDDocumentConfiguration.SHOW_DOCUMENT)
    } catch (e: PropertyNameNotFoundException) {
        Log.e(TAG, e)
        true
    }

    /**
     * The user accepted (true) or rejected (false) the image shown by the check fragment.
     */
    fun onDocumentValidated(success: Boolean) {
        val model = documentViewModel
        val image = model.checkImagePath
        // Cleared before anything else, so a second answer for the same image finds null and does
        // nothing.
        model.checkImagePath = null
        if (image == null) return
        if (success) {
            VDLogger.log(Logger.Tag.CONTINUE, "%s", model.captureType.name)
            deliverImage(image)
            // An end reported during the check is carried out now that the last image has been
            // delivered.
            if (finishPending) {
                finishFromFragment(true)
            } else {
                showCapture()
            }
        } else {
            VDLogger.log(Logger.Tag.REPEAT, "%s", model.captureType.name)
            // The rejected file is deleted and any held-back end is dropped, because the side must
            // be captured again.
            Util.deleteRecursive(File(image))
            finishPending = false
            // The captured side is searched again.
            val captureType = model.captureType
            // Example: a rejected passport obverse returns to SEARCHING_PASSPORT, any other
            // obverse to SEARCHING_OBVERSE, and a reverse to SEARCHING_REVERSE.
            if (captureType.isObverse) {
                model.documentFace = DocumentFace.OBVERSE
                model.genericDocumentState =
                    if (captureType.isPassport) CalculationState.SEARCHING_PASSPORT else CalculationState.SEARCHING_OBVERSE
            } else {
                model.documentFace = DocumentFace.REVERSE
                model.genericDocumentState = CalculationState.SEARCHING_REVERSE
            }
            showCapture()
        }
    }

    /**
     * Hands an accepted image to the library's receiver, which gives it to the delegate.
     */
    private fun deliverImage(image: String) {
        val model = documentViewModel
        // The action name doubles as the key of the image path. Null documents are sent as an
        // empty list, and cut is true when the path equals either stored cut path.
        broadcastIntent(
            Intent(ACTION_IMAGE_CAPTURE)
                .putExtra(ACTION_IMAGE_CAPTURE, image)
                .putExtra("$ACTION_IMAGE_CAPTURE.type", model.captureType)
                .putStringArrayListExtra("$ACTION_IMAGE_CAPTURE.documents", ArrayList(model.documents ?: emptyList()))
                .putExtra("$ACTION_IMAGE_CAPTURE.cut", model.cutObversePath == image || model.cutReversePath == image)
        )
    }

    /**
     * The capture fragment finished: true when every side was captured, false when the user
     * closed it or it failed. With an image still being checked, the end waits for the check.
     */
    fun finishFromFragment(status: Boolean) {
        // Only a successful end waits for the check: a failure or close ends at once, even while
        // an image is unanswered.
        if (status && documentViewModel.checkImagePath != null) {
            finishPending = true
            return
        }
        // The state is set to FINISHED before the broadcast goes out.
        documentViewModel.genericDocumentState = CalculationState.FINISHED
        broadcastIntent(
            Intent(ACTION_FINISH_SDK).putExtra(ACTION_FINISH_SDK, status),
            FinishActivityTask(this)
        )
    }

    private fun onCaptureCreated() {
        val container = FrameLayout(this)
        // A generated id keeps the container's id unique in the view tree.
        container.id = View.generateViewId()
        containerId = container.id
        setContentView(container)
        val model = documentViewModel
        // Setup runs only while the model has no documents; once they are set, the stored state is
        // kept.
        if (model.documents == null) {
            // A missing extra gives an empty list; the first document id decides between the
            // passport search and the general obverse search.
            val documents = intent.getStringArrayListExtra(EXTRA_DOCUMENTS) ?: arrayListOf()
            model.documents = documents
            model.genericDocumentState = if (Document.isPassport(documents.firstOrNull())) {
                CalculationState.SEARCHING_PASSPORT
            } else {
                CalculationState.SEARCHING_OBVERSE
            }
        }
    }

    private fun onCaptureResumed() {
        keepScreenAutoOn()
        inhibitNfcPopup()
        @Suppress("UNCHECKED_CAST")
        registerBroadcastReceiver(receiver, BroadcastActions.broadcastActions as List<String>)
        val model = documentViewModel
        // If the check screen was shown last and its image is still unanswered, it is shown again;
        // otherwise the capture fragment is added only when the container is empty, so an existing
        // fragment is not replaced.
        if (model.currentAction == DocumentCheckFragment::class.java && model.checkImagePath != null) {
            showCheck()
        } else if (supportFragmentManager.findFragmentById(containerId) == null) {
            showCapture()
        }
    }

    companion object {
        private const val TAG = "DocumentCaptureActivity"
        const val EXTRA_DOCUMENTS = "com.zenratro.documentCapture.documentClassificationActivity.documents"
        /**
         * Each action name is also used as the key of its main extra and as the prefix of the
         * other extras' keys.
         */
        private const val ACTION_IMAGE_CAPTURE = "com.zenratro.documentCapture.documentClassificationActivity.imageCapture"
        private const val ACTION_FINISH_SDK = "com.zenratro.documentCapture.documentClassificationActivity.finishSdk"

        /**
         * Starts the capture screen of the configured orientation for the given documents.
         */
        @JvmStatic
        fun start(context: Context, configuration: Configuration, documents: List<String>?) {
            // The comparison ignores case, so "Portrait" picks portrait and any other text picks
            // landscape; a missing setting is logged and defaults to portrait.
            val portrait = try {
                configuration.getString(VDDocumentConfiguration.SCREEN_ORIENTATION).equals("portrait", ignoreCase = true)
            } catch (e: PropertyNameNotFoundException) {
                Log.e(TAG, e)
                true
            }
            val activityClass = if (portrait) PortraitDocumentClassificationActivity::class.java
            else LandscapeDocumentClassificationActivity::class.java
            val intent = Intent(context, activityClass)
                .putStringArrayListExtra(EXTRA_DOCUMENTS, ArrayList(documents ?: emptyList()))
            DasActivity.startActivity(context, intent, configuration)
        }

        /**
         * The capture fragment saved the image of a side.
         */
        @JvmStatic
        fun onImageCaptured(
            activity: DocumentCaptureActivity2,
            image: String,
            captureType: VDEnums.VDCaptureType,
            documentIds: ArrayList<String>,
            isBlurry: Boolean,
            hasBrights: Boolean,
            isCut: Boolean
        ) {
            val model = activity.documentViewModel
            model.captureType = captureType
            model.isBlurry = isBlurry
            model.hasBrights = hasBrights
            // An empty id list leaves the known documents as they were.
            if (documentIds.isNotEmpty()) model.documents = documentIds
            // The side and the cut flag choose the slot, e.g. a cut reverse goes to
            // cutReversePath.
            when {
                captureType.isObverse && isCut -> model.cutObversePath = image
                captureType.isObverse -> model.obversePath = image
                isCut -> model.cutReversePath = image
                else -> model.reversePath = image
            }
            // Cut images are delivered with the full ones; only the full image is checked.
            if (isCut) {
                activity.deliverImage(image)
                return
            }
            // Marks the full image as awaiting the check; with the check screen turned off, the
            // image is accepted at once through the same path.
            model.checkImagePath = image
            if (activity.showsCheck()) {
                activity.showCheck()
            } else {
                activity.onDocumentValidated(true)
            }
        }

        /**
         * Static entry points to the private lifecycle steps; pausing only calls
         * keepScreenAutoOff.
         */
        @JvmStatic
        fun handleCreated(activity: DocumentCaptureActivity2) = activity.onCaptureCreated()

        @JvmStatic
        fun handleResumed(activity: DocumentCaptureActivity2) = activity.onCaptureResumed()

        @JvmStatic
        fun handlePaused(activity: DocumentCaptureActivity2) = activity.keepScreenAutoOff()
    }
}

package com.talbetro.vddocumentcapture

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.talbetro.vddocumentcapture.activities.LandscapeDocumentCaptureTutorialActivity
import com.talbetro.vddocumentcapture.activities.PortraitDocumentCaptureTutorialActivity
import com.talbetro.vddocumentcapture.config.VDDocumentConfiguration
import com.talbetro.vddocumentcapture.other.VDDocument
import com.talbetro.vddocumentcapture.other.VDEnums
import com.talbetro.vddocumentcapture.other.VDEnums.VDCaptureType
import com.talbetro.vddocumentcapture.other.VDEnums.VDDocumentType
import com.zenratro.activity.DasActivity
import com.zenratro.config.Configuration
import com.zenratro.config.InvalidDisplayOrientationException
import com.zenratro.config.PropertyNameNotFoundException
import com.zenratro.di.CommonLibraryDepInjector
import com.zenratro.display.DisplayOrientation
import com.zenratro.lifecycle.ZenratroPackageBroadcastHelper
import com.zenratro.log.Log
import com.zenratro.logger.Logger
import com.zenratro.logger.VDLogger
import com.zenratro.logger.VDLoggerException
import com.zenratro.logger.android.AndroidLoggerFactory
import com.zenratro.resource.LegacyIdUtil
import java.io.ByteArrayInputStream
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Main API class to start the library.
 */
object VDDocumentCapture {
    const val TAG = "VDDocumentCapture"
    private const val EXCEPTION_DELEGATE_NOT_NULL = "Delegate must not be null"
    private const val EXCEPTION_CONTEXT_NOT_NULL = "Context must not be null"
    private const val EXCEPTION_DOCUMENT_LIST_NULL_OR_EMPTY =
        "Documents list must not be null or empty"
    const val FORCE_STOP = "com.zenratro.documentCapture.stopSdk"

    private val RECEIVER_LIST = listOf(
        "com.zenratro.documentCapture.documentClassificationActivity.finishSdk",
        "com.zenratro.documentCapture.documentTutorialFragment.tutorialFinished",
        "com.zenratro.documentCapture.documentClassificationActivity.timeWithoutCapture",
        "com.zenratro.documentCapture.documentClassificationActivity.imageCapture"
    )

    internal var mDelegate: IVDDocumentCapture? = null
    internal var mDocuments: MutableList<String>? = null

    private val started = AtomicBoolean(false)
    private var receiver: BroadcastReceiver? = null

    private fun createBroadcastReceiver(configuration: Configuration): BroadcastReceiver {
        return DocumentCaptureReceiver(configuration)
    }

    /**
     * Ends the session, unregisters the receivers and notifies the delegate.
     */
    internal fun finishSdk(context: Context, successful: Boolean) {
        // getAndSet makes this run once per session: a second call, such as stop followed by a
        // finishSdk broadcast, finds the flag false and does nothing.
        if (started.getAndSet(false)) {
            unregisterReceivers(context)
            VDLogger.log(Logger.Tag.FINISH_SDK, "Successfully: %b", successful)
            VDLogger.endSession(successful)
            val delegate = mDelegate
            resetVariables()
            // The delegate is read before resetVariables clears mDelegate, so the callback still
            // reaches it after the session state is gone.
            delegate!!.VDDocumentCaptureFinished(successful)
        }
    }

    /**
     * Gets the keys of all the default configuration properties.
     * @param context Valid Android context.
     * @return The list of keys of all the default configuration properties.
     */
    @JvmStatic
    fun getConfigurationKeys(context: Context?): ArrayList<String> {
        if (context == null) {
            throw NullPointerException(EXCEPTION_CONTEXT_NOT_NULL)
        }
        val configuration = VDDocumentConfiguration(context.resources)
        return configuration.keys
    }

    /**
     * Gets a map of all the available documents by country.
     * @param context Valid Android context.
     * @return The map of all the available documents by country.
     */
    @JvmStatic
    fun getCountryDocuments(context: Context?): Map<String, List<String>> {
        if (context == null) {
            throw NullPointerException(EXCEPTION_CONTEXT_NOT_NULL)
        }
        CommonLibraryDepInjector.warmup(context)
        return CommonLibraryDepInjector.getBlockingResourcesDatabase(context).getDocumentIdsByCountryMap()
    }

    /**
     * Returns the current version of the library.
     * @return The current version of the library.
     */
    @JvmStatic
    val version = "4.24.2"

    /**
     * Gets if the library is already started or not.
     * @return True if the library is started, false if not.
     */
    @JvmStatic
    fun isStarted() = started.get()

    private fun registerReceivers(context: Context) {
        ZenratroPackageBroadcastHelper.register(context, receiver, RECEIVER_LIST)
    }

    /**
     * Resets the global variables.
     */
    private fun resetVariables() {
        mDelegate = null
        // clear() empties the list the caller handed in, which is the same object in the
        // single-document case; read-only lists are left as they are.
        mDocuments?.let {
            try {
                it.clear()
            } catch (error: UnsupportedOperationException) {
                // Nothing to do if the list does not support removal operations.
            }
            mDocuments = null
        }
    }

    /**
     * Starts the library with the given delegate, context, and list of documents.
     * @param delegate The class implementing [VDDocumentCapture.IVDDocumentCapture].
     * @param context Valid Android context.
     * @param documents List of documents to be captured.
     */
    @Deprecated("")
    @JvmStatic
    fun start(
        delegate: IVDDocumentCapture?,
        context: Context?,
        documents: List<VDEnums.VDDocumentType>
    ) {
        // Legacy enums with no matching document ID are dropped in silence, so the list passed on
        // may be empty and then throw.
        val documentIds = documents.mapNotNull {
            LegacyIdUtil.getDocumentIdFromLegacyId(it.getOrdinal())
        }
        startWithDocumentIDs(delegate, context, documentIds, null)
    }

    private fun startLogger(context: Context, config: Configuration) {
        try {
            VDLogger.addLogger(AndroidLoggerFactory::class.java)
            // The Android logger is always added; a custom factory class is added only when
            // "loggerfactoryclass" is non-empty. A missing property or a logger error is logged
            // and the session goes on.
            val customLoggerClassName = config.getString("loggerfactoryclass")
            if (customLoggerClassName != null && customLoggerClassName.isNotEmpty()) {
                VDLogger.addLogger(customLoggerClassName)
            }
            VDLogger.startSession(context)
        } catch (error: PropertyNameNotFoundException) {
            Log.e(TAG, error)
        } catch (error: VDLoggerException) {
            Log.e(TAG, error)
        }
    }

    /**
     * Starts the library with the given delegate, context, and list of documents.
     * @param delegate The class implementing [VDDocumentCapture.IVDDocumentCapture].
     * @param context Valid Android context.
     * @param documents List of documents to be captured.
     */
    @JvmStatic
    fun startWithDocumentIDs(
        delegate: IVDDocumentCapture?,
        context: Context?,
        documents: List<String>?,
        configProps: Map<String, String>?
    ) {
        if (delegate == null) {
            throw NullPointerException(EXCEPTION_DELEGATE_NOT_NULL)
        }
        if (context == null) {
            throw NullPointerException(EXCEPTION_CONTEXT_NOT_NULL)
        }
        // An empty list is reported with NullPointerException, the same as a null one.
        if (documents.isNullOrEmpty()) {
            throw NullPointerException(EXCEPTION_DOCUMENT_LIST_NULL_OR_EMPTY)
        }
        // Only the first call while not started sets the delegate and does the setup; a second
        // start during a session leaves the running session's delegate in place.
        if (!started.getAndSet(true)) {
            mDelegate = delegate
            // The application context is used from here on so that the receiver and the database
            // do not hold on to the caller's Activity.
            val appContext = context.applicationContext

            CommonLibraryDepInjector.warmup(appContext)

            val configuration: Configuration = VDDocumentConfiguration(appContext.resources)
            // Caller properties are loaded over the defaults read from resources, so they take
            // precedence over them.
            configProps?.let { configuration.load(it) }

            startLogger(appContext, configuration)

            val database = CommonLibraryDepInjector.getBlockingResourcesDatabase(appContext)

            // With two or more documents, any whose entry has mustBePasseAlone is dropped, and one
            // that is not in the database is kept. For example, three IDs with one such entry
            // leave two. If every one is dropped, the list ends up empty.
            mDocuments = if (documents.size > 1) {
                documents.filter { documentId ->
                    val doc = database.getDocumentById(documentId)
                    if (!(doc?.mustBePasseAlone ?: false)) {
                        true
                    } else {
                        Log.e(TAG, "Document %s must be passed alone and it will be removed", documentId)
                        false
                    }
                }.toMutableList()
            } else {
                // With one document the list is used as given and cast, so a read-only list can
                // reach resetVariables, whose clear is allowed to throw.
                documents as MutableList<String>
            }

            receiver = createBroadcastReceiver(configuration)

            // The receiver is registered before any activity starts, so that the first tutorial or
            // capture broadcast is not lost.
            registerReceivers(appContext)

            try {
                // When the tutorial is shown, the capture activity is not started here; the
                // receiver starts it once the tutorialFinished broadcast arrives.
                if (configuration.getBoolean("showtutorial")) {
                    @Suppress("UNUSED_VARIABLE") val requestCode =
                        BaseDocumentTutorialActivity.DEFAULT_CODE
                    try {
                        DasActivity.startActivity(
                            appContext,
                            when (configuration.getDisplayOrientation("tutorialscreenorientation")) {
                                // Only PORTRAIT chooses the portrait tutorial; every other
                                // orientation value falls back to landscape.
                                DisplayOrientation.PORTRAIT -> PortraitDocumentCaptureTutorialActivity::class.java
                                else -> LandscapeDocumentCaptureTutorialActivity::class.java
                            },
                            configuration
                        )
                    } catch (error: InvalidDisplayOrientationException) {
                        Log.e("c0", error)
                        finishSdk(appContext, false)
                    } catch (error: PropertyNameNotFoundException) {
                        Log.e("c0", error)
                        finishSdk(appContext, false)
                    }
                } else {
                    DocumentCaptureActivity2.start(appContext, configuration, mDocuments)
                }
            } catch (error: PropertyNameNotFoundException) {
                Log.e(TAG, error)
            }
        }
    }

    /**
     * Forcibly stops the library (if it is started).
     * @param context Valid Android context.
     */
    @JvmStatic
    fun stop(context: Context?) {
        // When the library is not started this does nothing, even with a null context.
        if (isStarted()) {
            if (context == null) {
                throw NullPointerException(EXCEPTION_CONTEXT_NOT_NULL)
            }
            val intent = Intent(FORCE_STOP)
            // FORCE_STOP is sent before finishing, so the running activities close themselves
            // while the delegate is still told false.
            ZenratroPackageBroadcastHelper.send(context, intent)
            finishSdk(context, false)
        }
    }

    /**
     * Unregisters all the necessary receivers when stopping the SDK.
     */
    private fun unregisterReceivers(context: Context) {
        receiver?.let {
            ZenratroPackageBroadcastHelper.unregister(context, it)
            receiver = null
        }
    }

    @Deprecated("")
    @JvmStatic
    fun start(
        delegate: IVDDocumentCapture?,
        context: Context?,
        documents: List<VDEnums.VDDocumentType>,
        configProps: Map<String, String>?
    ) {
        val documentIds = documents.mapNotNull {
            LegacyIdUtil.getDocumentIdFromLegacyId(it.getOrdinal())
        }
        startWithDocumentIDs(delegate, context, documentIds, configProps)
    }

    /**
     * Interface which must be implemented by the user to make the library work.
     */
    interface IVDDocumentCapture {
        /**
         * Callback method called by the SDK when the captured picture is a cut one.
         * @param obverse Obverse cut image in the form of ByteArrayInputStream.
         * @param vdCaptureType Capture type.
         * @param vdDocumentTypes List of all the document types.
         */
        @Deprecated("")
        fun VDDocumentCutCaptured(obverse: ByteArrayInputStream?,
            vdCaptureType: VDCaptureType?,
            vdDocumentTypes: List<VDDocumentType?>?)

        /**
         * Callback method called by the SDK when the captured picture is a cut one.
         * @param obverse Obverse cut image in the form of a byte array.
         * @param vdCaptureType Capture type.
         * @param list List of all the document types.
         */
        @Deprecated("")
        fun VDDocumentCutCaptured(obverse: ByteArray?,
            vdCaptureType: VDCaptureType?,
            list: List<VDDocument?>?)

        /**
         * Callback method called by the SDK each time a picture is successfully captured.
         * @param obverse Obverse image in the form of ByteArrayInputStream.
         * @param vdCaptureType Capture type.
         * @param vdDocumentTypes List of all the document types.
         */
        @Deprecated("")
        fun VDDocumentCaptured(obverse: ByteArrayInputStream?,
            vdCaptureType: VDCaptureType?,
            vdDocumentTypes: List<VDDocumentType?>?)

        /**
         * Callback method called by the SDK each time a picture is successfully captured.
         * @param obverse Obverse image in the form of a Byte array.
         * @param vdCaptureType Capture type.
         * @param list List of all the document types.
         */
        @Deprecated("")
        @Throws(IOException::class)
        fun VDDocumentCaptured(obverse: ByteArray?, vdCaptureType: VDCaptureType?, list: List<VDDocument?>?)


        /**
         * Callback method called by the SDK when the user must be notified about the time without a
         * picture being taken.
         *
         * @param timeInSeconds Time in seconds since the last picture was taken.
         * @param vdCaptureType Capture type.
         */
        fun VDTimeWithoutPhotoTaken(timeInSeconds: Int, vdCaptureType: VDCaptureType?)

        /**
         * Callback method called by the SDK when either the Activity finishes or the library is manually stopped.
         * @param isSuccess True if everything finishes correctly (success), false if not.
         */
        fun VDDocumentCaptureFinished(isSuccess: Boolean)
    }
}

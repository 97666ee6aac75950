/*
 * Builds the tracking object graph once per process from a TrackingConfigurationHolder and keeps
 * it in a companion-held singleton. buildInstance wires validators into masking handlers, and
 * masking handlers into the native, Compose and PixelCopy screenshot handlers. Those feed one
 * ScreenshotHandler, which goes into the tracker factory adapters; the adapters in turn feed the
 * interceptor factory, the application watchers and the API implementations. init must run before
 * get, setTrackingEnabled or setTrackingDisabled, each of which throws otherwise. Single instances
 * of UIState, MaskingValidator, SecuredViewValidator, OcclusionHandler and ComposeMaskingHandler
 * are handed to several consumers, so those consumers all share them.
 */
package com.dynatrace.android.sessionreplay.tracking

import com.dynatrace.android.sessionreplay.tracking.helpers.OcclusionHandler
import com.dynatrace.android.sessionreplay.tracking.interceptors.impl.InterceptorFactoryImpl
import com.dynatrace.android.sessionreplay.tracking.listeners.ApplicationLifecycleWatcher
import com.dynatrace.android.sessionreplay.tracking.listeners.ApplicationWatchers
import com.dynatrace.android.sessionreplay.tracking.listeners.NavigationWatcher
import com.dynatrace.android.sessionreplay.tracking.listeners.UIState
import com.dynatrace.android.sessionreplay.tracking.observer.TrackingObserver
import com.dynatrace.android.sessionreplay.tracking.screenshot.ComposeScreenshotHandler
import com.dynatrace.android.sessionreplay.tracking.screenshot.CustomAreaScreenshotHandler
import com.dynatrace.android.sessionreplay.tracking.screenshot.NativeScreenshotHandler
import com.dynatrace.android.sessionreplay.tracking.screenshot.PixelCopyComposeScreenshotHandler
import com.dynatrace.android.sessionreplay.tracking.screenshot.PixelCopyNativeScreenshotHandler
import com.dynatrace.android.sessionreplay.tracking.screenshot.ScreenshotHandler
import com.dynatrace.android.sessionreplay.tracking.screenshot.masking.ComposeMaskingHandler
import com.dynatrace.android.sessionreplay.tracking.screenshot.masking.NativeMaskingAreasProvider
import com.dynatrace.android.sessionreplay.tracking.screenshot.masking.NativeMaskingHandler
import com.dynatrace.android.sessionreplay.tracking.trackers.TrackerFactoryAdapter
import com.dynatrace.android.sessionreplay.tracking.trackers.compose.ComposeTrackerFactoryAdapter
import com.dynatrace.android.sessionreplay.tracking.validator.masking.MaskingValidator
import com.dynatrace.android.sessionreplay.tracking.validator.masking.rules.SecuredViewValidator
import com.dynatrace.android.sessionreplay.tracking.validator.screenshot.ScreenshotValidator

/**
 * The constructor is private, so buildInstance is the only place an instance is made. The two
 * adapters are private fields, reachable only through the companion's enable and disable
 * functions.
 */
internal class TrackingInjection private constructor(
    val trackingApi: TrackingApi,
    val interceptionApi: InterceptionApi,
    val applicationWatchers: ApplicationWatchers,
    private val trackerFactoryAdapter: TrackerFactoryAdapter,
    private val composeTrackerFactoryAdapter: ComposeTrackerFactoryAdapter,
) {

    companion object {

        /**
         * Stays null until init succeeds; none of the code here clears or replaces it afterwards.
         */
        private var INSTANCE: TrackingInjection? = null

        fun get(): TrackingInjection {
            val injection = INSTANCE
            // check throws IllegalStateException with this message when init has not run yet.
            check(injection != null) { "You should initialize injection before using it!" }
            return injection
        }

        /**
         * Only the first call builds the graph, so a later call with a different configuration
         * holder is ignored.
         */
        fun init(trackingConfiguration: TrackingConfigurationHolder) {
            if (INSTANCE == null) {
                INSTANCE = buildInstance(trackingConfiguration)
            }
        }

        private fun buildInstance(trackingConfiguration: TrackingConfigurationHolder): TrackingInjection {

            // This one UIState is passed to both TrackerFactoryAdapter and
            // ApplicationLifecycleWatcher below.
            val uiState = UIState()
            // validation
            val securedViewValidator = SecuredViewValidator()
            // The same SecuredViewValidator is passed to InterceptorFactoryImpl further down as
            // well as to this validator.
            val maskingValidator = MaskingValidator(trackingConfiguration, securedViewValidator)
            // One OcclusionHandler is shared by the screenshot validator, the masking areas
            // provider and both native screenshot handlers.
            val occlusionHandler = OcclusionHandler()
            val screenshotValidator = ScreenshotValidator(
                maskingValidator = maskingValidator,
                occlusionHandler = occlusionHandler
            )
            // masking
            val nativeMaskingAreasProvider = NativeMaskingAreasProvider(
                configHolder = trackingConfiguration,
                maskingValidator = maskingValidator,
                occlusionHandler = occlusionHandler
            )
            val nativeMaskingHandler = NativeMaskingHandler(nativeMaskingAreasProvider)
            // This instance goes to all four native, Compose and PixelCopy screenshot handlers.
            val composeMaskingHandler = ComposeMaskingHandler()

            // screenshot
            val nativeScreenshotHandler = NativeScreenshotHandler(
                screenshotValidator = screenshotValidator,
                occlusionHandler = occlusionHandler,
                nativeMaskingHandler = nativeMaskingHandler,
                composeMaskingHandler = composeMaskingHandler
            )
            val composeScreenshotHandler = ComposeScreenshotHandler(composeMaskingHandler)
            // Takes the same dependencies as NativeScreenshotHandler; only the parameter for the
            // masking handler is named differently.
            val pixelCopyScreenshot = PixelCopyNativeScreenshotHandler(
                screenshotValidator = screenshotValidator,
                occlusionHandler = occlusionHandler,
                maskingHandler = nativeMaskingHandler,
                composeMaskingHandler = composeMaskingHandler
            )
            val pixelCopyComposeScreenshotHandler =
                PixelCopyComposeScreenshotHandler(composeMaskingHandler)
            val customAreaScreenshotHandler = CustomAreaScreenshotHandler()

            // Receives the configuration together with all five strategy handlers, so the choice
            // between them is made inside ScreenshotHandler.
            val screenshotHandler =
                ScreenshotHandler(
                    trackingConfiguration,
                    pixelCopyNativeScreenshotHandler = pixelCopyScreenshot,
                    pixelCopyComposeScreenshotHandler = pixelCopyComposeScreenshotHandler,
                    nativeScreenshotHandler = nativeScreenshotHandler,
                    composeScreenshotHandler = composeScreenshotHandler,
                    customAreaScreenshotHandler = customAreaScreenshotHandler
                )

            /* instantiate Tracking */
            val trackerFactoryAdapter =
                TrackerFactoryAdapter(uiState, screenshotHandler, maskingValidator)
            // The Compose adapter gets only the screenshot handler, not the UIState or the masking
            // validator.
            val composeTrackerFactoryAdapter =
                ComposeTrackerFactoryAdapter(screenshotHandler)

            // watchers
            val interceptorFactory = InterceptorFactoryImpl(
                trackerFactory = trackerFactoryAdapter,
                maskingValidator = maskingValidator,
                securedViewValidator = securedViewValidator
            )

            // The lifecycle and navigation watchers both use the same trackerFactoryAdapter, so
            // their events reach the same observer.
            val applicationWatchers = ApplicationWatchers(
                ApplicationLifecycleWatcher(
                    trackerFactoryAdapter,
                    uiState,
                    interceptorFactory
                ), NavigationWatcher(trackerFactoryAdapter)
            )

            // Both adapters are passed in, so View and Compose tracking calls share one entry
            // point.
            val trackingApi =
                TrackingApiImpl(
                    trackerFactory = trackerFactoryAdapter,
                    composeTrackerFactory = composeTrackerFactoryAdapter
                )
            val interceptionApi = InterceptionApiImpl(interceptorFactory)

            // Only the two adapters are kept from the intermediate objects; everything else stays
            // reachable through them.
            return TrackingInjection(
                trackingApi,
                interceptionApi,
                applicationWatchers,
                trackerFactoryAdapter,
                composeTrackerFactoryAdapter
            )

        }

        /**
         * Each get() call throws if init has not run. Both adapters receive the same observer, so
         * View and Compose tracking switch on together.
         */
        fun setTrackingEnabled(trackingObserver: TrackingObserver) {
            get().trackerFactoryAdapter.updateObserver(trackingObserver)
            get().composeTrackerFactoryAdapter.updateObserver(trackingObserver)
        }

        /**
         * Detaches the observer from both adapters, mirroring setTrackingEnabled.
         */
        fun setTrackingDisabled() {
            get().trackerFactoryAdapter.removeObserver()
            get().composeTrackerFactoryAdapter.removeObserver()
        }
    }
}

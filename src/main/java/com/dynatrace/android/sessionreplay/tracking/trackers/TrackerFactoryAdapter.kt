package com.dynatrace.android.sessionreplay.tracking.trackers

import com.dynatrace.android.sessionreplay.tracking.listeners.UIState
import com.dynatrace.android.sessionreplay.tracking.observer.TrackingObserver
import com.dynatrace.android.sessionreplay.tracking.screenshot.ScreenshotHandler
import com.dynatrace.android.sessionreplay.tracking.validator.masking.MaskingValidator

/**
 *
 * [TrackerFactoryAdapter] is an adapter factory, delegating to a [TrackerFactoryImpl] to act as a tracker factory.
 * This allows a [TrackerFactory] to be constructed, with the [TrackerFactoryImpl] being constructed when a tracking observer is set.
 * Until then, and after the observer is removed, every tracker is null.
 *
 *
 * [uiState] The state of the UI
 * [screenshotHandler] The [ScreenshotHandler] used to take a screenshot when needed
 * [maskingValidator] The [MaskingValidator] to validate UI models
 *
 */
internal class TrackerFactoryAdapter(
    private val uiState: UIState,
    private val screenshotHandler: ScreenshotHandler,
    private val maskingValidator: MaskingValidator,
) : TrackerFactory {

    private var currentTrackerFactory: TrackerFactory? = null

    /**
     * Replaces the whole factory, so trackers cached by the previous one, with their state, are
     * discarded rather than rebound to the new observer.
     */
    fun updateObserver(trackingObserver: TrackingObserver) {
        this.currentTrackerFactory =
            TrackerFactoryImpl(trackingObserver, uiState, screenshotHandler, maskingValidator)
    }

    /**
     * After this every getter returns null until updateObserver is called again.
     */
    fun removeObserver() {
        this.currentTrackerFactory = null
    }

    /**
     * Each getter reads currentTrackerFactory on every access; callers holding a tracker keep the
     * old instance after the observer changes.
     */
    override val fragmentTracker: FragmentTracker?
        get() {
            return currentTrackerFactory?.fragmentTracker
        }

    override val windowActionTracker: WindowActionTracker?
        get() {
            return currentTrackerFactory?.windowActionTracker
        }

    override val displayViewTracker: DisplayViewTracker?
        get() {
            return currentTrackerFactory?.displayViewTracker
        }

    override val resolutionTracker: ResolutionTracker?
        get() {
            return currentTrackerFactory?.resolutionTracker
        }

    override val inputTracker: InputTracker?
        get() {
            return currentTrackerFactory?.inputTracker
        }

    override val lifecycleTracker: LifecycleTracker?
        get() {
            return currentTrackerFactory?.lifecycleTracker
        }

    override val navigationTracker: NavigationTracker?
        get() {
            return currentTrackerFactory?.navigationTracker
        }

    override val scrollTracker: ScrollTracker?
        get() {
            return currentTrackerFactory?.scrollTracker
        }

    override val webviewTracker: WebviewTracker?
        get() {
            return currentTrackerFactory?.webviewTracker
        }

    override val tableReloadTracker: TableReloadTracker?
        get() {
            return currentTrackerFactory?.tableReloadTracker
        }

    override val keyboardTracker: KeyboardTracker?
        get() {
            return currentTrackerFactory?.keyboardTracker
        }

    override val compoundButtonTracker: CompoundButtonTracker?
        get() {
            return currentTrackerFactory?.compoundButtonTracker
        }

    override val navigationDrawerTracker: NavigationDrawerTracker?
        get() {
            return currentTrackerFactory?.navigationDrawerTracker
        }

    override val customTracker: CustomEventTracker?
        get() {
            return currentTrackerFactory?.customTracker
        }

    override val genericTracker: GenericEventTracker?
        get() {
            return currentTrackerFactory?.genericTracker
        }
}

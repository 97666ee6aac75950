/*
 * Builds trackers that all share one tracking observer, UI state, screenshot handler and masking
 * validator. The window action, display view, input and lifecycle trackers are created on first
 * read and cached. Because of this cache, state they hold, such as active touch pointers or the
 * set of started activities, survives between calls. Every other property returns a fresh instance
 * on each read. Several constructors take the observer cast to ScreenObserver or
 * NavigationObserver, so reading those properties throws ClassCastException unless the observer
 * implements that interface.
 */
package com.dynatrace.android.sessionreplay.tracking.trackers

import com.dynatrace.android.sessionreplay.tracking.listeners.UIState
import com.dynatrace.android.sessionreplay.tracking.observer.NavigationObserver
import com.dynatrace.android.sessionreplay.tracking.observer.ScreenObserver
import com.dynatrace.android.sessionreplay.tracking.observer.TrackingObserver
import com.dynatrace.android.sessionreplay.tracking.screenshot.ScreenshotHandler
import com.dynatrace.android.sessionreplay.tracking.validator.masking.MaskingValidator

internal class TrackerFactoryImpl(
    private val trackingObserver: TrackingObserver,
    private val uiState: UIState,
    private val screenshotHandler: ScreenshotHandler,
    private val maskingValidator: MaskingValidator,
) : TrackerFactory {
    /**
     * Built anew on every read, so two reads never return the same FragmentTracker.
     */
    override val fragmentTracker: FragmentTracker
        get() = FragmentTracker(trackingObserver as ScreenObserver, screenshotHandler, maskingValidator)

    private var cachedWindowActionTracker: WindowActionTracker? = null
    override val windowActionTracker: WindowActionTracker
        get() {
            // WindowActionTracker keeps pointers between down and up events, so one cached
            // instance must see the whole touch sequence.
            return cachedWindowActionTracker ?: WindowActionTracker(trackingObserver).also {
                cachedWindowActionTracker = it
            }
        }

    private var cachedDisplayViewTracker: DisplayViewTracker? = null
    override val displayViewTracker: DisplayViewTracker
        get() {
            // Cached like the window action tracker: built once on first read and reused
            // afterwards.
            return cachedDisplayViewTracker ?: DisplayViewTracker(
                trackingObserver as ScreenObserver,
                screenshotHandler,
                maskingValidator,
            ).also { cachedDisplayViewTracker = it }
        }

    override val resolutionTracker: ResolutionTracker
        get() = ResolutionTracker(trackingObserver as ScreenObserver, screenshotHandler, maskingValidator)

    override val webviewTracker: WebviewTracker
        get() = WebviewTracker(trackingObserver, screenshotHandler, maskingValidator)

    override val tableReloadTracker: TableReloadTracker
        get() = TableReloadTracker(trackingObserver, screenshotHandler, maskingValidator)

    private var cachedInputTracker: InputTracker? = null
    override val inputTracker: InputTracker
        get() {
            // Cached, so every caller receives the same InputTracker instance.
            return cachedInputTracker ?: InputTracker(trackingObserver, screenshotHandler, maskingValidator).also { cachedInputTracker = it }
        }

    private var cachedLifecycleTracker: LifecycleTracker? = null
    override val lifecycleTracker: LifecycleTracker
        get() {
            // LifecycleTracker counts started activities across callbacks. A fresh instance per
            // read would start from an empty set and report foreground on every start.
            return cachedLifecycleTracker ?: LifecycleTracker(trackingObserver, uiState).also { cachedLifecycleTracker = it }
        }

    /**
     * Not cached; the cast requires the observer to implement NavigationObserver or the read
     * throws.
     */
    override val navigationTracker: NavigationTracker
        get() = NavigationTracker(trackingObserver as NavigationObserver, uiState)

    /**
     * Built anew on each read, like the remaining uncached trackers below.
     */
    override val scrollTracker: ScrollTracker
        get() = ScrollTracker(trackingObserver, screenshotHandler, maskingValidator)

    override val keyboardTracker: KeyboardTracker
        get() = KeyboardTracker(trackingObserver as ScreenObserver, screenshotHandler, maskingValidator)

    override val compoundButtonTracker: CompoundButtonTracker
        get() = CompoundButtonTracker(trackingObserver, screenshotHandler, maskingValidator)

    override val navigationDrawerTracker: NavigationDrawerTracker
        get() = NavigationDrawerTracker(trackingObserver as ScreenObserver, screenshotHandler, maskingValidator)

    override val customTracker: CustomEventTracker
        get() = CustomEventTracker(trackingObserver, uiState, screenshotHandler)

    override val genericTracker: GenericEventTracker
        get() = GenericEventTracker(trackingObserver, uiState, screenshotHandler)
}

/*
 * Turns UI tracking callbacks into session-replay event models and queues them as tasks, saving a
 * screenshot first when one is supplied. Most callbacks build their event with getUiMetadata and
 * pass it to trackEvent, which drops it with a warning when no visit id exists. Otherwise
 * enqueueEvent, inside the context callback from ContextExecutor, starts a coroutine on the main
 * dispatcher. That coroutine encodes the bitmap, writes it on the IO dispatcher, copies the saved
 * size and id onto the event, and enqueues a track-event task. A failed save adds a log task, but
 * the event is still queued without screenshot data.
 */
package com.dynatrace.android.sessionreplay.core.observer

import android.content.Context
import android.graphics.Bitmap

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.EspressoIdlingResource
import com.dynatrace.android.sessionreplay.core.TrackingState
import com.dynatrace.android.sessionreplay.core.executor.saveLogTask
import com.dynatrace.android.sessionreplay.core.executor.trackEventTask
import com.dynatrace.android.sessionreplay.core.executor.TaskManager
import com.dynatrace.android.sessionreplay.core.manager.ContextExecutor
import com.dynatrace.android.sessionreplay.core.usecases.event.TrackEventUseCase
import com.dynatrace.android.sessionreplay.core.usecases.log.SaveLogUseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshot.SaveScreenshotUseCase
import com.dynatrace.android.sessionreplay.core.utils.BitmapEncoder
import com.dynatrace.android.sessionreplay.core.utils.DispatchersWrapper
import com.dynatrace.android.sessionreplay.data.screenshots.ScreenshotInfo
import com.dynatrace.android.sessionreplay.data.screenshots.ScreenshotInfoHelper
import com.dynatrace.android.sessionreplay.model.AlertViewAction
import com.dynatrace.android.sessionreplay.model.AlertViewEvent
import com.dynatrace.android.sessionreplay.model.Checkpoint
import com.dynatrace.android.sessionreplay.model.CompoundButtonAction
import com.dynatrace.android.sessionreplay.model.CompoundButtonEvent
import com.dynatrace.android.sessionreplay.model.CustomEvent
import com.dynatrace.android.sessionreplay.model.DisplayViewEvent
import com.dynatrace.android.sessionreplay.model.Event
import com.dynatrace.android.sessionreplay.model.EventType
import com.dynatrace.android.sessionreplay.model.FileError
import com.dynatrace.android.sessionreplay.model.FragmentEvent
import com.dynatrace.android.sessionreplay.model.GenericEvent
import com.dynatrace.android.sessionreplay.model.GestureEvent
import com.dynatrace.android.sessionreplay.model.InputEndEvent
import com.dynatrace.android.sessionreplay.model.InputKeystrokeEvent
import com.dynatrace.android.sessionreplay.model.InputStartEvent
import com.dynatrace.android.sessionreplay.model.KeyboardHiddenEvent
import com.dynatrace.android.sessionreplay.model.KeyboardPosition
import com.dynatrace.android.sessionreplay.model.KeyboardShownEvent
import com.dynatrace.android.sessionreplay.model.LifecycleAction
import com.dynatrace.android.sessionreplay.model.LifecycleEvent
import com.dynatrace.android.sessionreplay.model.Log
import com.dynatrace.android.sessionreplay.model.NavigationDrawerAction
import com.dynatrace.android.sessionreplay.model.NavigationDrawerEvent
import com.dynatrace.android.sessionreplay.model.NavigationEvent
import com.dynatrace.android.sessionreplay.model.NavigationType
import com.dynatrace.android.sessionreplay.model.ResolutionEvent
import com.dynatrace.android.sessionreplay.model.Result
import com.dynatrace.android.sessionreplay.model.ScrollEvent
import com.dynatrace.android.sessionreplay.model.TableReloadEvent
import com.dynatrace.android.sessionreplay.model.TouchEvent
import com.dynatrace.android.sessionreplay.model.UIMetadata
import com.dynatrace.android.sessionreplay.model.WebViewLoadEvent
import com.dynatrace.android.sessionreplay.tracking.model.CheckpointMetadata
import com.dynatrace.android.sessionreplay.tracking.model.CompoundButtonMetadata
import com.dynatrace.android.sessionreplay.tracking.model.CustomMetadata
import com.dynatrace.android.sessionreplay.tracking.model.FragmentMetadata
import com.dynatrace.android.sessionreplay.tracking.model.GestureMetadata
import com.dynatrace.android.sessionreplay.tracking.model.InputEndMetadata
import com.dynatrace.android.sessionreplay.tracking.model.InputStartMetadata
import com.dynatrace.android.sessionreplay.tracking.model.KeyboardMetadata
import com.dynatrace.android.sessionreplay.tracking.model.KeystrokeMetadata
import com.dynatrace.android.sessionreplay.tracking.model.ResolutionMetadata
import com.dynatrace.android.sessionreplay.tracking.model.ScrollMetadata
import com.dynatrace.android.sessionreplay.tracking.model.TouchMetadata
import com.dynatrace.android.sessionreplay.tracking.model.ViewMetadata
import com.dynatrace.android.sessionreplay.tracking.model.WebViewMetadata
import com.dynatrace.android.sessionreplay.tracking.observer.TrackingObserver

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every callback runs on the caller's thread only until the event object is built. Later steps run
 * asynchronously through contextExecutor and coroutineScope. The dispatchersWrapper default pairs
 * Main and IO, and callers may pass other dispatchers.
 */
internal class EventsObserver(
    private val contextExecutor: ContextExecutor,
    private val state: TrackingState,
    private val taskManager: TaskManager,
    private val screenshotInfoHelper: ScreenshotInfoHelper,
    private val saveTmpScreenshotUseCase: SaveScreenshotUseCase,
    private val dispatchersWrapper: DispatchersWrapper = DispatchersWrapper(Dispatchers.Main, Dispatchers.IO)
) : TrackingObserver {

    /**
     * SupervisorJob keeps a failure in one event's coroutine from cancelling the scope or the
     * coroutines of other pending events. Launched work starts on the main dispatcher.
     */
    private val coroutineScope = CoroutineScope(dispatchersWrapper.mainDispatcher + SupervisorJob())

    /**
     * The fragment's name from fragmentMetadata is stored alongside the shared geometry and mask
     * flag.
     */
    override fun onFragmentShown(time: Date, viewMetadata: ViewMetadata, isMasked: Boolean, fragmentMetadata: FragmentMetadata, bitmap: Bitmap?) {
        trackEvent(FragmentEvent(time = time, uiMetadata = getUiMetadata(viewMetadata, isMasked), name = fragmentMetadata.name), bitmap)
    }

    /**
     * Dialog appearance and disappearance share one event type and differ only in the
     * AlertViewAction value.
     */
    override fun onDialogShown(time: Date, viewMetadata: ViewMetadata, isMasked: Boolean, bitmap: Bitmap?) {
        trackEvent(AlertViewEvent(time = time, uiMetadata = getUiMetadata(viewMetadata, isMasked), action = AlertViewAction.APPEAR), bitmap)
    }

    override fun onDialogHidden(time: Date, viewMetadata: ViewMetadata, isMasked: Boolean, bitmap: Bitmap?) {
        trackEvent(AlertViewEvent(time = time, uiMetadata = getUiMetadata(viewMetadata, isMasked), action = AlertViewAction.DISAPPEAR), bitmap)
    }

    override fun onDisplay(time: Date, viewMetadata: ViewMetadata, isMasked: Boolean, bitmap: Bitmap?) {
        trackEvent(DisplayViewEvent(time = time, uiMetadata = getUiMetadata(viewMetadata, isMasked)), bitmap)
    }

    /**
     * Width and height come from viewMetadata and so match the uiMetadata geometry. Only the
     * orientation comes from resolutionMetadata.
     */
    override fun onResolutionChange(time: Date, viewMetadata: ViewMetadata, isMasked: Boolean, resolutionMetadata: ResolutionMetadata, bitmap: Bitmap?) {
        trackEvent(
            ResolutionEvent(
                orientation = resolutionMetadata.orientation,
                height = viewMetadata.viewHeight,
                width = viewMetadata.viewWidth,
                time = time,
                uiMetadata = getUiMetadata(viewMetadata, isMasked)
            ),
            bitmap
        )
    }

    /**
     * Touches carry no view geometry or bitmap, so they never take the screenshot path.
     * systemTimestamp is stored next to the Date.
     */
    override fun onTouch(time: Date, systemTimestamp: Long, touchMetadata: TouchMetadata) {
        trackEvent(TouchEvent(
            duration = touchMetadata.duration,
            x = touchMetadata.x,
            y = touchMetadata.y,
            timestamp = systemTimestamp,
            time = time
        ))
    }

    override fun onGesture(time: Date, gestureMetadata: GestureMetadata) {
        val event = GestureEvent(time = time)
        // Each checkpoint time is stored as an offset from the gesture's own time, in the
        // checkpoint's units. For example, time.time 1000 and a checkpoint at 1250 give 250.
        // Checkpoints are added in the order the metadata lists them.
        gestureMetadata.checkpoints.forEach { checkpointModel: CheckpointMetadata ->
            event.addCheckpoint(Checkpoint(time = checkpointModel.time - time.time, x = checkpointModel.x, y = checkpointModel.y))
        }
        // The gesture event is queued only after all checkpoints are attached, so the queued task
        // sees the complete list.
        trackEvent(event)
    }

    override fun onTableReload(time: Date, viewMetadata: ViewMetadata, isMasked: Boolean, bitmap: Bitmap?) {
        trackEvent(TableReloadEvent(time = time, uiMetadata = getUiMetadata(viewMetadata, isMasked)), bitmap)
    }

    override fun onCustom(time: Date, viewMetadata: ViewMetadata, isMasked: Boolean, customMetadata: CustomMetadata, bitmap: Bitmap?) {
        trackEvent(CustomEvent(time = time, uiMetadata = getUiMetadata(viewMetadata, isMasked), name = customMetadata.customName), bitmap)
    }

    /**
     * Input start has no bitmap parameter, so it is always queued without a screenshot. Its
     * inputModificationId is copied so later keystroke and end events can carry the same id.
     */
    override fun onInputStart(time: Date, viewMetadata: ViewMetadata, isMasked: Boolean, inputStartMetadata: InputStartMetadata) {
        trackEvent(
            InputStartEvent(
                field = inputStartMetadata.field,
                fieldName = inputStartMetadata.name,
                value = inputStartMetadata.value,
                inputModificationId = inputStartMetadata.inputModificationId,
                time = time,
                uiMetadata = getUiMetadata(viewMetadata, isMasked)
            )
        )
    }

    /**
     * The end event adds the input duration and may carry a screenshot of the field's final state.
     */
    override fun onInputEnd(time: Date, viewMetadata: ViewMetadata, isMasked: Boolean, inputEndMetadata: InputEndMetadata, bitmap: Bitmap?) {
        trackEvent(
            InputEndEvent(
                field = inputEndMetadata.field,
                fieldName = inputEndMetadata.name,
                value = inputEndMetadata.value,
                inputModificationId = inputEndMetadata.inputModificationId,
                duration = inputEndMetadata.duration,
                time = time,
                uiMetadata = getUiMetadata(viewMetadata, isMasked)
            ),
            bitmap
        )
    }

    /**
     * Each keystroke is tied to its input session by inputModificationId and may carry a
     * screenshot.
     */
    override fun onKeystroke(time: Date, viewMetadata: ViewMetadata, isMasked: Boolean, keystrokeMetadata: KeystrokeMetadata, bitmap: Bitmap?) {
        trackEvent(
            InputKeystrokeEvent(
                keystrokeValue = keystrokeMetadata.keystrokeValue,
                inputModificationId = keystrokeMetadata.inputModificationId,
                time = time,
                uiMetadata = getUiMetadata(viewMetadata, isMasked)
            ),
            bitmap
        )
    }

    override fun onScroll(time: Date, viewMetadata: ViewMetadata, isMasked: Boolean, scrollMetadata: ScrollMetadata, bitmap: Bitmap?) {
        // The scroll offsets are passed positionally as the first two ScrollEvent arguments, x
        // before y.
        trackEvent(ScrollEvent(scrollMetadata.x, scrollMetadata.y, time = time, uiMetadata = getUiMetadata(viewMetadata, isMasked)), bitmap)
    }

    override fun onKeyboardChange(time: Date, viewMetadata: ViewMetadata, isMasked: Boolean, keyboardMetadata: KeyboardMetadata, bitmap: Bitmap?) {
        DTLogger.tracking("Keyboard change [isOpen: ${keyboardMetadata.isOpen}]")
        // The isOpen flag selects the event type. Only the shown event records the keyboard
        // rectangle, built from x, y, width and height. The hidden event keeps just the view
        // geometry.
        if (keyboardMetadata.isOpen) {
            trackEvent(
                KeyboardShownEvent(
                    keyboardPosition = KeyboardPosition(
                        keyboardMetadata.x,
                        keyboardMetadata.y,
                        keyboardMetadata.width,
                        keyboardMetadata.height
                    ),
                    time = time,
                    uiMetadata = getUiMetadata(viewMetadata, isMasked)
                ),
                bitmap
            )
        } else {
            trackEvent(KeyboardHiddenEvent(time = time, uiMetadata = getUiMetadata(viewMetadata, isMasked)), bitmap)
        }
    }

    /**
     * Opening and closing the drawer produce the same event type, told apart by
     * NavigationDrawerAction.
     */
    override fun onNavigationDrawerOpened(time: Date, viewMetadata: ViewMetadata, isMasked: Boolean, bitmap: Bitmap?) {
        trackEvent(NavigationDrawerEvent(action = NavigationDrawerAction.OPEN, time = time, uiMetadata = getUiMetadata(viewMetadata, isMasked)), bitmap)
    }

    override fun onNavigationDrawerClosed(time: Date, viewMetadata: ViewMetadata, isMasked: Boolean, bitmap: Bitmap?) {
        trackEvent(NavigationDrawerEvent(action = NavigationDrawerAction.CLOSE, time = time, uiMetadata = getUiMetadata(viewMetadata, isMasked)), bitmap)
    }

    /**
     * Only the loaded URL is taken from webViewMetadata.
     */
    override fun onWebViewLoad(time: Date, viewMetadata: ViewMetadata, isMasked: Boolean, webViewMetadata: WebViewMetadata, bitmap: Bitmap?) {
        trackEvent(WebViewLoadEvent(url = webViewMetadata.url, time = time, uiMetadata = getUiMetadata(viewMetadata, isMasked)), bitmap)
    }

    /**
     * Lifecycle and system navigation events carry only a time and an enum value. They never have
     * view geometry or a screenshot.
     */
    override fun onForeground(time: Date) {
        trackEvent(LifecycleEvent(time = time, action = LifecycleAction.TO_FOREGROUND))
    }

    override fun onBackground(time: Date) {
        trackEvent(LifecycleEvent(time = time, action = LifecycleAction.TO_BACKGROUND))
    }

    override fun onBackNavigation(time: Date) {
        trackEvent(NavigationEvent(time = time, type = NavigationType.BACK))
    }

    override fun onHomeNavigation(time: Date) {
        trackEvent(NavigationEvent(time = time, type = NavigationType.HOME))
    }

    override fun onRecentsNavigation(time: Date) {
        trackEvent(NavigationEvent(time = time, type = NavigationType.RECENTS))
    }

    override fun onGenericEvent(time: Date, type: String, viewMetadata: ViewMetadata, isMasked: Boolean, bitmap: Bitmap?) {
        // EventType.valueOf needs the exact name of an EventType constant. Any other string throws
        // IllegalArgumentException on the caller's thread before trackEvent runs.
        trackEvent(GenericEvent(type = EventType.valueOf(type), time = time, uiMetadata = getUiMetadata(viewMetadata, isMasked)), bitmap)
    }

    override fun onCompoundStateChanged(
        time: Date,
        viewMetadata: ViewMetadata,
        isMasked: Boolean,
        compoundButtonMetadata: CompoundButtonMetadata,
        bitmap: Bitmap?
    ) {
        trackEvent(
            CompoundButtonEvent(
                action = CompoundButtonAction.valueOf(compoundButtonMetadata.action.name),
                time = time,
                uiMetadata = getUiMetadata(viewMetadata, isMasked)
            ),
            bitmap
        )
    }

    /**
     * The visit id is checked here, on the caller's thread, so events with no active visit never
     * reach the executor. enqueueEvent reads it again later because it may change before the
     * coroutine runs.
     */
    private fun trackEvent(event: Event, bitmap: Bitmap? = null) {
        if (state.getCurrentVisitId() != null) {
            enqueueEvent(event, bitmap)
        } else {
            DTLogger.warning("There is no valid visit id")
        }
    }

    private fun enqueueEvent(event: Event, bitmap: Bitmap?) {
        // Incrementing the Espresso idling counter before the asynchronous work makes UI tests
        // wait until a matching decrement.
        EspressoIdlingResource.increment("EventsObserver: enqueueEvent ${event.type}")
        // The Context arrives only through this callback. It is handed on to every task enqueued
        // below.
        contextExecutor.execute { context ->
            coroutineScope.launch {
                // if there is no bitmap, enqueue the event straight away and don't persist the screenshot
                if (bitmap == null) {
                    // The visit id is read again when the coroutine runs. If it is now null, the
                    // event is silently dropped and not queued.
                    enqueueTrackEventTask(context, state.getCurrentVisitId() ?: return@launch, event)
                    EspressoIdlingResource.decrement("EventsObserver: enqueueEvent without screenshot ${event.type}")
                    return@launch
                }

                // get screenshot info and persist the screenshot to tmp
                val encodedBitmap = BitmapEncoder(dispatchersWrapper).encode(bitmap)
                // The screenshot info is derived from the encoded bytes, not the raw bitmap. The
                // saved result later supplies the size and id set on the event.
                val screenshotInfo = screenshotInfoHelper.getScreenshotInfo(encodedBitmap)
                // The visit id is read once more after encoding. The same value is used for both
                // the error log and the track task, so they refer to one visit.
                val visitId = state.getCurrentVisitId() ?: return@launch

                // Only on Success does the event gain screenshotSize and screenshotId. On Error
                // they keep their existing values, so the replay has the event but no image.
                when (val result = persistImage(screenshotInfo, encodedBitmap)) {
                    is Result.Success -> {
                        event.screenshotSize = result.data.size
                        event.screenshotId = result.data.id
                    }
                    is Result.Error -> {
                        // The message names the event type and the FileError so the stored log
                        // identifies which capture failed.
                        val errorMessage = "Error trying to persist screenshot to tmp for ${event.type} event: ${result.error}"
                        DTLogger.error(errorMessage)
                        // The log task is enqueued before the event task, so the task manager
                        // receives the failure record first.
                        enqueueLogTask(context, Log(visitId, errorMessage))
                    }
                }
                // Both result branches reach this line, so a screenshot failure never loses the
                // event itself.
                enqueueTrackEventTask(context, visitId, event)
                EspressoIdlingResource.decrement("EventsObserver: enqueueEvent screenshot ${event.type}")
            }
        }
    }

    private suspend fun persistImage(screenshotInfo: ScreenshotInfo, encodedBitmap: ByteArray): Result<ScreenshotInfo, FileError> {
        // withContext moves the file write onto the IO dispatcher and resumes on the main
        // dispatcher afterward. This keeps disk work off the main thread while the rest of
        // enqueueEvent stays there.
        return withContext(dispatchersWrapper.ioDispatcher) {
            saveTmpScreenshotUseCase.start(SaveScreenshotUseCase.Params(screenshotInfo, encodedBitmap))
        }
    }

    private fun enqueueTrackEventTask(
        context: Context,
        visitId: String,
        event: Event
    ) {
        // The event is wrapped in TrackEventUseCase.Params with its visit id. Execution happens
        // whenever taskManager runs the queued task.
        taskManager.enqueueTask(context, trackEventTask(TrackEventUseCase.Params(visitId = visitId, event = event)))
    }

    private fun enqueueLogTask(context: Context, log: Log) {
        // Logs go through the same task manager as events, so they share its queue.
        taskManager.enqueueTask(context, saveLogTask(SaveLogUseCase.Params(log = log)))
    }

    /**
     * The mask flag comes from the caller, not from viewMetadata. The same view can therefore be
     * recorded masked or unmasked per event.
     */
    private fun getUiMetadata(viewMetadata: ViewMetadata, isMasked: Boolean): UIMetadata {
        return UIMetadata(
            height = viewMetadata.viewHeight,
            width = viewMetadata.viewWidth,
            positionX = viewMetadata.positionX,
            positionY = viewMetadata.positionY,
            isMasked = isMasked
        )
    }
}

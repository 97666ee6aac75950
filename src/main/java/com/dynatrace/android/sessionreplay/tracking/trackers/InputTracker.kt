/*
 * Tracks one text-input session at a time. A start event is followed by any number of keystroke
 * events and then an end event, all sent to the tracking observer. The three events are tied
 * together by a random modification id kept in the instance's fields. Callers must invoke
 * startInput before addKeystroke and endInput, because both return early without a current id. The
 * secured and masked flags set at start govern the rest of the session. Secured input reports a
 * fixed placeholder, sends no keystrokes and takes no screenshots. Masked input reports masked
 * text and also takes no screenshots.
 */
package com.dynatrace.android.sessionreplay.tracking.trackers

import android.graphics.Bitmap
import com.dynatrace.android.sessionreplay.tracking.extensions.getMetadata
import com.dynatrace.android.sessionreplay.tracking.extensions.mask
import com.dynatrace.android.sessionreplay.tracking.model.InputEndMetadata
import com.dynatrace.android.sessionreplay.tracking.model.InputStartMetadata
import com.dynatrace.android.sessionreplay.tracking.model.KeystrokeMetadata
import com.dynatrace.android.sessionreplay.tracking.model.UIView
import com.dynatrace.android.sessionreplay.tracking.observer.TrackingObserver
import com.dynatrace.android.sessionreplay.tracking.screenshot.ScreenshotHandler
import com.dynatrace.android.sessionreplay.tracking.validator.masking.MaskingValidator
import java.util.Date
import java.util.UUID

internal class InputTracker(
        private val trackingObserver: TrackingObserver,
        private val screenshotHandler: ScreenshotHandler,
        private val maskingValidator: MaskingValidator) {

    companion object {
        private const val MASKED = "***"
        private const val DEFAULT_NAME = "Unknown"
    }

    /**
     * Shared session state; startInput sets it and endInput clears it, and it holds only one input
     * at a time.
     */
    private var currentModificationId: String? = null
    private var currentInputStart: Date? = null
    private var isCurrentInputEventSecured = false
    private var isCurrentInputEventMasked = false

    fun startInput(viewHolder: UIView,
                   field: String?,
                   name: String?,
                   value: String,
                   isSecured: Boolean,
                   isMasked: Boolean) {
        // The flags are stored even when the holder has no view. The id then stays unset, so the
        // following keystrokes and end are ignored.
        isCurrentInputEventSecured = isSecured
        isCurrentInputEventMasked = isMasked

        viewHolder.view?.let {
            val viewMetadata = it.getMetadata()
            val startEventTime = Date()
            // A fresh UUID per start is the key that links this start to its keystroke and end
            // events.
            val metadata = InputStartMetadata(
                    inputModificationId = UUID.randomUUID().toString(),
                    accessibilityId = name ?: DEFAULT_NAME,
                    inputType = field,
                    value = processValue(value))

            trackingObserver.onInputStart(
                    eventTime = startEventTime,
                    viewMetadata = viewMetadata,
                    maskingIsApplied = maskingValidator.validate(it),
                    eventMetadata = metadata)

            // The id and start time are stored only after the start event is sent, and a new start
            // overwrites any session that was never ended.
            currentModificationId = metadata.inputModificationId
            currentInputStart = startEventTime
        }
    }

    fun addKeystroke(currentView: UIView, keystrokeValue: String) {
        // Secured input never produces keystroke events, and keystrokes outside a started session
        // are ignored.
        if (isCurrentInputEventSecured || currentModificationId == null) return

        val processedValue = processValue(keystrokeValue)

        // The callback re-reads the current id when it runs, so a keystroke whose delayed
        // screenshot completes after endInput has cleared the id is dropped.
        val function: (Bitmap?) -> Unit = { bitmap: Bitmap? ->
            currentModificationId?.let { modificationId ->
                currentView.metadata?.let { viewMetadata ->
                    trackingObserver.onKeystroke(
                            eventTime = Date(),
                            viewMetadata = viewMetadata,
                            maskingIsApplied = maskingValidator.validate(currentView.view!!),
                            eventMetadata = KeystrokeMetadata(inputModificationId = modificationId,
                                                              value = processedValue),
                            bitmap = bitmap)
                }
            }
        }

        if (isCurrentInputEventMasked) {
            function.invoke(null)
        } else {
            // A delayed screenshot with a delay argument of 10L is used here, while endInput takes
            // its screenshot without a delay.
            screenshotHandler.takeScreenshotDelayed(currentView, 10L, function)
        }
    }

    fun endInput(currentView: UIView,
                 field: String?,
                 name: String?,
                 value: String) {
        // The id and start time are copied into locals so the callback still has them after the
        // fields are reset below.
        val modificationId = currentModificationId
        val inputStartDate = currentInputStart
        // An end without a matching start resets the state and reports nothing.
        if (modificationId == null || inputStartDate == null) {
            currentModificationId = null
            currentInputStart = null
            return
        }

        val processedValue = processValue(value)

        val function: (Bitmap?) -> Unit = { bitmap: Bitmap? ->
            currentView.metadata?.let { viewMetadata ->
                val endEventTime = Date()

                val eventMetadata = InputEndMetadata(
                        inputModificationId = modificationId,
                        accessibilityId = name ?: DEFAULT_NAME,
                        inputType = field,
                        duration = (endEventTime.time - inputStartDate.time),
                        value = processedValue)

                trackingObserver.onInputEnd(
                        eventTime = endEventTime,
                        viewMetadata = viewMetadata,
                        maskingIsApplied = maskingValidator.validate(currentView.view!!),
                        eventMetadata = eventMetadata,
                        bitmap = bitmap)
            }
        }

        // Unlike keystrokes, secured input still sends an end event, just without a screenshot.
        if (isCurrentInputEventMasked || isCurrentInputEventSecured) {
            function.invoke(null)
        } else {
            screenshotHandler.takeScreenshot(currentView, function)
        }
        // The fields are cleared right after the end is requested, so a new startInput can begin
        // even while the end screenshot is pending.
        currentModificationId = null
        currentInputStart = null
    }

    /**
     * Secured takes precedence over masked, so input that is both secured and masked reports "***"
     * rather than masked text.
     */
    private fun processValue(value: String): String {
        return when {
            isCurrentInputEventSecured -> MASKED
            isCurrentInputEventMasked -> value.mask()
            else -> value
        }
    }
}

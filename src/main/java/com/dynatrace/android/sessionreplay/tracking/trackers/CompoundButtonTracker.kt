/*
 * Reports a checkable button's on/off change to the tracking observer. The masking validator
 * decides the path. A masked view is reported at once with an UNDEFINED action and no bitmap. An
 * unmasked view is reported with ON or OFF only after the screenshot handler returns a bitmap
 * through its callback. If the holder has no view, nothing is reported.
 */
package com.dynatrace.android.sessionreplay.tracking.trackers

import android.graphics.Bitmap
import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.tracking.extensions.getMetadata
import com.dynatrace.android.sessionreplay.tracking.model.CompoundButtonMetadata
import com.dynatrace.android.sessionreplay.tracking.model.UIContainer
import com.dynatrace.android.sessionreplay.tracking.model.UIView
import com.dynatrace.android.sessionreplay.tracking.observer.TrackingObserver
import com.dynatrace.android.sessionreplay.tracking.screenshot.ScreenshotHandler
import com.dynatrace.android.sessionreplay.tracking.validator.masking.MaskingValidator
import java.util.Date

internal class CompoundButtonTracker(
        private val observer: TrackingObserver,
        private val screenshotHandler: ScreenshotHandler,
        private val maskingValidator: MaskingValidator) {

    fun trackCompoundButtonStateChanged(isChecked: Boolean, viewHolder: UIView) {
        viewHolder.view?.let {
            // Metadata is read before any screenshot is requested, so both branches report the
            // view state from the moment of the change.
            val viewMetadata = it.getMetadata()
            val viewIsMasked = maskingValidator.validate(it)
            DTLogger.tracking("trackCompoundButtonStateChanged with value: $isChecked and the view is: " +
                                      if (viewIsMasked) "masked" else "not masked")
            // Worked cases: a masked view checked true gives UNDEFINED; an unmasked view checked
            // false gives OFF.
            val action = getAction(viewIsMasked, isChecked)
            val metadata = CompoundButtonMetadata(action)
            // The masked branch skips the screenshot, so no image of a masked control is passed to
            // the observer.
            if (viewIsMasked) {
                // Ignore switch check/uncheck
                observer.onCompoundStateChanged(eventTime = Date(),
                                                viewMetadata = viewMetadata,
                                                maskingIsApplied = maskingValidator.validate(it),
                                                eventMetadata = metadata,
                                                bitmap = null)
            } else {
                // The event time is created inside the callback, so it marks when the screenshot
                // arrived rather than when the state changed.
                screenshotHandler.takeScreenshot(viewHolder as UIContainer) { bitmap: Bitmap? ->
                    observer.onCompoundStateChanged(eventTime = Date(),
                                                    viewMetadata = viewMetadata,
                                                    maskingIsApplied = maskingValidator.validate(it),
                                                    eventMetadata = metadata,
                                                    bitmap = bitmap)
                }
            }
        }
    }

    /**
     * Masking takes precedence over the checked value, so a masked button never reveals whether it
     * is on or off.
     */
    private fun getAction(isMasked: Boolean, isChecked: Boolean) = if (isMasked) {
        CompoundButtonMetadata.Action.UNDEFINED
    } else {
        if (isChecked) {
            CompoundButtonMetadata.Action.ON
        } else {
            CompoundButtonMetadata.Action.OFF
        }
    }
}

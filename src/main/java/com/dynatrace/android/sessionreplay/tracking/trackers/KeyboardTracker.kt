/*
 * Reports a soft keyboard change. The event time is stamped first, then a screenshot of the holder
 * is requested. The screenshot callback sends the keyboard metadata, the view's metadata and its
 * masking verdict to the screen observer.
 */
package com.dynatrace.android.sessionreplay.tracking.trackers

import android.graphics.Bitmap
import com.dynatrace.android.sessionreplay.tracking.extensions.getMetadata
import com.dynatrace.android.sessionreplay.tracking.model.KeyboardMetadata
import com.dynatrace.android.sessionreplay.tracking.model.UIView
import com.dynatrace.android.sessionreplay.tracking.observer.ScreenObserver
import com.dynatrace.android.sessionreplay.tracking.screenshot.ScreenshotHandler
import com.dynatrace.android.sessionreplay.tracking.validator.masking.MaskingValidator
import java.util.Date

internal class KeyboardTracker(
        private val screenObserver: ScreenObserver,
        private val screenshotHandler: ScreenshotHandler,
        private val maskingValidator: MaskingValidator) {

    fun trackKeyboardChange(viewHolder: UIView, keyboardMetadata: KeyboardMetadata) {
        // A holder without a view reports nothing and takes no screenshot.
        viewHolder.view?.let {
            // The time is taken before the screenshot is requested, so the event keeps the moment
            // of the call even if the callback runs later.
            val eventTime = Date()
            // Metadata and the masking verdict are read inside the callback, once the bitmap is
            // handed over.
            screenshotHandler.takeScreenshot(viewHolder) { bitmap: Bitmap? ->
                screenObserver.onKeyboardChange(
                        eventTime = eventTime,
                        viewMetadata = it.getMetadata(),
                        maskingIsApplied = maskingValidator.validate(it),
                        eventMetadata = keyboardMetadata,
                        bitmap = bitmap)
            }
        }
    }
}

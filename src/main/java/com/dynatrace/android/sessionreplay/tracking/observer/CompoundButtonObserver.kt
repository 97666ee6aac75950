/*
 * Callback contract for a compound button state change, carrying the time, the view's metadata,
 * the button's new state and an optional screenshot.
 */
package com.dynatrace.android.sessionreplay.tracking.observer

import android.graphics.Bitmap
import com.dynatrace.android.sessionreplay.tracking.model.CompoundButtonMetadata
import com.dynatrace.android.sessionreplay.tracking.model.ViewMetadata
import java.util.Date

/**
 * Told when a checkbox, switch or radio button changes its state.
 */
internal interface CompoundButtonObserver {
    /**
     * The screenshot is nullable, so an event can arrive without an image.
     */
    fun onCompoundStateChanged(event: Date, viewMetadata: ViewMetadata, isCallbackAfterScreenshot: Boolean, compoundButtonMetadata: CompoundButtonMetadata, screenshot: Bitmap?)
}

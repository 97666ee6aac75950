/*
 * Callback contract for changes to what the screen shows. Each call carries the event time, the
 * metadata of the view concerned, a masking flag and an optional bitmap.
 */
package com.dynatrace.android.sessionreplay.tracking.observer

import android.graphics.Bitmap
import com.dynatrace.android.sessionreplay.tracking.model.FragmentMetadata
import com.dynatrace.android.sessionreplay.tracking.model.KeyboardMetadata
import com.dynatrace.android.sessionreplay.tracking.model.ResolutionMetadata
import com.dynatrace.android.sessionreplay.tracking.model.ViewMetadata
import java.util.Date

/**
 * Told when what the screen shows changes.
 */
internal interface ScreenObserver {
    /**
     * The only call here that also carries metadata about a fragment.
     */
    fun onFragmentShown(eventTime: Date, viewMetadata: ViewMetadata, maskingIsApplied: Boolean, eventMetadata: FragmentMetadata, bitmap: Bitmap?)
    fun onDialogShown(eventTime: Date, viewMetadata: ViewMetadata, maskingIsApplied: Boolean, bitmap: Bitmap?)
    fun onDialogHidden(eventTime: Date, viewMetadata: ViewMetadata, maskingIsApplied: Boolean, bitmap: Bitmap?)
    /**
     * A plain display event, with no metadata beyond the view's own.
     */
    fun onDisplay(eventTime: Date, viewMetadata: ViewMetadata, maskingIsApplied: Boolean, bitmap: Bitmap?)
    /**
     * Native callers fill the resolution metadata from the orientation given to ResolutionTracker.
     */
    fun onResolutionChange(eventTime: Date, viewMetadata: ViewMetadata, maskingIsApplied: Boolean, eventMetadata: ResolutionMetadata, bitmap: Bitmap?)
    /**
     * Sent from the screenshot callback in KeyboardTracker with the keyboard metadata passed in.
     */
    fun onKeyboardChange(eventTime: Date, viewMetadata: ViewMetadata, maskingIsApplied: Boolean, eventMetadata: KeyboardMetadata, bitmap: Bitmap?)
    /**
     * Native callers pass the masking verdict for the view. Compose callers always pass false.
     */
    fun onNavigationDrawerOpened(eventTime: Date, viewMetadata: ViewMetadata, maskingIsApplied: Boolean, bitmap: Bitmap?)
    fun onNavigationDrawerClosed(eventTime: Date, viewMetadata: ViewMetadata, maskingIsApplied: Boolean, bitmap: Bitmap?)
}

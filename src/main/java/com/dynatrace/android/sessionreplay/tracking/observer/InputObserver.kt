/*
 * Callback contract for a text input session. Calls come in the order start, any number of
 * keystrokes, then end.
 */
package com.dynatrace.android.sessionreplay.tracking.observer

import android.graphics.Bitmap
import com.dynatrace.android.sessionreplay.tracking.model.InputEndMetadata
import com.dynatrace.android.sessionreplay.tracking.model.InputStartMetadata
import com.dynatrace.android.sessionreplay.tracking.model.KeystrokeMetadata
import com.dynatrace.android.sessionreplay.tracking.model.ViewMetadata
import java.util.Date

/**
 * Told of the steps of a text input: its start, each keystroke and its end.
 */
internal interface InputObserver {
    /**
     * Unlike the other two calls, the start of an input carries no screenshot.
     */
    fun onInputStart(event: Date, viewMetadata: ViewMetadata, isCallbackAfterScreenshot: Boolean, inputStartMetadata: InputStartMetadata)
    /**
     * Called once per keystroke between the start and the end, each time with an optional
     * screenshot.
     */
    fun onKeystroke(event: Date, viewMetadata: ViewMetadata, isCallbackAfterScreenshot: Boolean, keystrokeMetadata: KeystrokeMetadata, screenshot: Bitmap?)
    /**
     * Closes the session opened by onInputStart.
     */
    fun onInputEnd(event: Date, viewMetadata: ViewMetadata, isCallbackAfterScreenshot: Boolean, inputEndMetadata: InputEndMetadata, screenshot: Bitmap?)
}

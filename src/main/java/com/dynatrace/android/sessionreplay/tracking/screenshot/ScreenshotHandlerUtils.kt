/*
 * Helpers for screenshot geometry and for reaching the hosting Activity's window from a view.
 */
@file:JvmName("ScreenshotHandlerUtilsKt")

package com.dynatrace.android.sessionreplay.tracking.screenshot

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.Window
import kotlin.math.max
import kotlin.math.min

/**
 * Clips a one-dimensional span to the root and returns the clamped start with the visible length.
 * For example, start -10 with length 100 and root 80 gives (0, 80), and start 30 gives (30, 50).
 */
internal fun calculateBoundsInScreen(start: Int, viewLength: Int, rootLength: Int): Pair<Int, Int> {
    val right: Int = if (start >= 0) {
        min(viewLength, rootLength - start)
    } else {
        min(viewLength + start, rootLength)
    }
    return Pair(max(0, start), right)
}

/**
 * Throws IllegalArgumentException when no Activity or window can be reached from the view's
 * context.
 */
internal fun View.getWindow(): Window {
    (context.getActivity())?.window?.let {
        return it
    }
    throw IllegalArgumentException("Not able to get the window for context: $context")
}

/**
 * Unwraps ContextWrapper layers until an Activity appears, and returns null when the chain ends
 * without one.
 */
private fun Context.getActivity(): Activity? {
    var context = this
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

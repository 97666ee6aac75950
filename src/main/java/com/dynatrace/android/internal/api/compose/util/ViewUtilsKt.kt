/*
 * Reads the device screen size in pixels. It uses the display's real metrics on Android 10 and
 * lower, and the current window metrics bounds on newer versions.
 */
package com.dynatrace.android.internal.api.compose.util

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.util.Size
import android.view.WindowManager

fun getDeviceResolution(context: Context): Size {
    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    // currentWindowMetrics exists only from API 30, so API 29 (Q) and lower fall back to the real
    // display metrics.
    return if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
        val display = windowManager.defaultDisplay
        val displayMetrics = DisplayMetrics()
        display.getRealMetrics(displayMetrics)
        Size(displayMetrics.widthPixels, displayMetrics.heightPixels)
    } else {
        val metric = windowManager.currentWindowMetrics
        Size(metric.bounds.width(), metric.bounds.height())
    }
}

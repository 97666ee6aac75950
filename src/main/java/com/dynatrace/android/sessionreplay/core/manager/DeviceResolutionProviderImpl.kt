/*
 * Measures the full screen size in pixels and picks the platform API by SDK level. On Android 10
 * and below it reads the real metrics of the default display. On later versions it uses the bounds
 * of the current window metrics. Either way the result is built height first, then width.
 */
package com.dynatrace.android.sessionreplay.core.manager

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import com.dynatrace.android.sessionreplay.core.manager.model.DeviceResolution

class DeviceResolutionProviderImpl : DeviceResolutionProvider {

    override fun getDeviceResolution(context: Context): DeviceResolution {
        // Throws if the context returns no window service.
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE)!! as WindowManager
        // pre-Android 11 method of getting metrics
        return if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            val display = windowManager.defaultDisplay
            val metrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            display.getRealMetrics(metrics)
            DeviceResolution(metrics.heightPixels, metrics.widthPixels)
        } else {
            // Android 11 and later method of getting metrics
            val metrics = windowManager.currentWindowMetrics
            DeviceResolution(metrics.bounds.height(), metrics.bounds.width())
        }
    }
}

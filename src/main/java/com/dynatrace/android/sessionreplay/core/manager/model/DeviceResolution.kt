/*
 * Holds a screen size; height is the first constructor parameter and width the second.
 */
package com.dynatrace.android.sessionreplay.core.manager.model

data class DeviceResolution(val height: Int, val width: Int)

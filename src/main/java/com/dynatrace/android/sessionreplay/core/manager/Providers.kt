/*
 * Declares two abstractions. One reports the device's screen size for a given Context. The other
 * maps a session state configuration to the SessionState that decides what gets recorded.
 */
package com.dynatrace.android.sessionreplay.core.manager

import android.content.Context
import com.dynatrace.android.sessionreplay.core.manager.model.DeviceResolution
import com.dynatrace.android.sessionreplay.core.manager.model.SessionStateConfiguration
import com.dynatrace.android.sessionreplay.model.SessionState

/**
 * Gives the size of the device's screen.
 */
interface DeviceResolutionProvider {
    fun getDeviceResolution(context: Context): DeviceResolution
}

/**
 * Decides what is recorded of a session from its configuration.
 */
internal interface SessionStateCalculator {
    fun calculate(configuration: SessionStateConfiguration): SessionState
}

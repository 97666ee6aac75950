package com.dynatrace.android.api

import android.graphics.Rect
import android.view.View

import com.dynatrace.android.sessionreplay.core.manager.SessionReplayManager

/**
 * Main entry point class for sessionReplay needs.
 * It supplies various APIs to interact with Dynatrace session replay engine
 */
object DynatraceSessionReplay {

    /**
     * This method allow you to set multiple sessionReplay configurations at a time
     * @param configuration each instance represents a different configuration available to update at any time
     */
    @JvmStatic
    fun setConfiguration(configuration: Configuration) {
        // Masking is applied before the transmission mode, and both are read from the same
        // configuration object, so a caller passes one complete configuration rather than two
        // separate updates.
        SessionReplayManager.setMaskingConfiguration(
            maskingLevelConfig = configuration.maskingConfiguration.levelConfig
        )

        SessionReplayManager.setTransmissionMode(
            transmissionMode = configuration.dataTransmissionMode.mode
        )
    }

    /**
     * Custom event you want be tracked as part of the sessionReplay
     * @param name name of this event
     */
    @JvmStatic
    fun trackCustomEvent(name: String) = trackCustomEvent(name = name, view = null)

    /**
     * Custom event you want be tracked as part of the sessionReplay
     * @param name name of this event
     * @param view view related to this action, in case we want to add more value to this custom event
     */
    @JvmStatic
    fun trackCustomEvent(name: String, view: View?) {
        // The public overload without a view passes null here, so the manager has to accept an
        // event with no related view.
        SessionReplayManager.trackCustomEvent(
            name = name,
            view = view
        )
    }

    /**
     * Tracks a custom event that forces the given area of the screen
     * to be obfuscated in the session replay
     *
     * @param name name of this event
     * @param area represents the Area you are going to obfuscate
     */
    @JvmStatic
    fun trackCustomArea(name: String, area: Rect) {
        SessionReplayManager.trackCustomEvent(
            name = name,
            rect = area
        )
    }

}

/*
 * Builds the JSON fields that every event shares: its start time, an optional screenshot id and a
 * wire name for its event type. The returned object is then passed to RichEventSerializer, which
 * adds type-specific fields to that same instance.
 */
package com.dynatrace.android.sessionreplay.core.usecases.serialization

import com.dynatrace.android.sessionreplay.model.Event
import com.dynatrace.android.sessionreplay.model.EventType

import org.json.JSONObject

class BaseEventSerializer {
    operator fun invoke(
        event: Event,
    ) = JSONObject().apply {
        put("startTime", event.startTime.time)

        // When an event has no screenshot, the key is left out entirely rather than set to null.
        event.screenshotId?.let { screenshotId ->
            put("screenshotId", screenshotId)
        }

        put("type", event.type.mapToSerializedEventType())
    }

    private fun EventType.mapToSerializedEventType(): String {
        // This is a when expression with no else branch, so the compiler rejects the code until
        // any new EventType constant gets a wire name here.
        return when (this) {
            EventType.LIFECYCLE -> "lifecycle"
            EventType.INPUT_START -> "inputStart"
            EventType.INPUT_KEYSTROKE -> "inputChange"
            EventType.INPUT_END -> "inputEnd"
            EventType.TOUCH -> "touch"
            EventType.RESOLUTION -> "resolution"
            EventType.GESTURE -> "gesture"
            EventType.CUSTOM -> "custom"
            EventType.WEBVIEW_LOAD -> "webLoadFinished"
            EventType.SCROLL -> "scroll"
            EventType.GENERIC_START_SESSION -> "startSession"
            EventType.NAVIGATION -> "navigation"
            EventType.FRAGMENT -> "fragment"
            EventType.ALERTVIEW -> "alertView"
            EventType.KEYBOARD_SHOWN -> "keyboardShown"
            EventType.KEYBOARD_HIDDEN -> "keyboardHidden"
            EventType.TABLE_RELOAD -> "loadTable"
            EventType.COMPOUND_BUTTON -> "switchView"
            EventType.NAVIGATION_DRAWER -> "navigationDrawer"
            EventType.DISPLAY_VIEW -> "displayView"
        }
    }
}

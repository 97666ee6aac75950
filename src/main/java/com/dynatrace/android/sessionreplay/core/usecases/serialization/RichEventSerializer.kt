/*
 * Adds the fields specific to each event class onto a JSON object that already holds the base
 * fields. invoke picks a helper by the event's runtime class. Each helper writes into the object
 * it is given and returns that same instance, so the caller gets back its own object, now
 * extended. Several event classes share a helper: four of them write only an integer action code,
 * and the three input events each write a single string value.
 */
package com.dynatrace.android.sessionreplay.core.usecases.serialization

import com.dynatrace.android.sessionreplay.model.AlertViewEvent
import com.dynatrace.android.sessionreplay.model.CompoundButtonEvent
import com.dynatrace.android.sessionreplay.model.CustomEvent
import com.dynatrace.android.sessionreplay.model.Event
import com.dynatrace.android.sessionreplay.model.FragmentEvent
import com.dynatrace.android.sessionreplay.model.GestureEvent
import com.dynatrace.android.sessionreplay.model.InputEndEvent
import com.dynatrace.android.sessionreplay.model.InputKeystrokeEvent
import com.dynatrace.android.sessionreplay.model.InputStartEvent
import com.dynatrace.android.sessionreplay.model.KeyboardShownEvent
import com.dynatrace.android.sessionreplay.model.LifecycleEvent
import com.dynatrace.android.sessionreplay.model.NavigationDrawerEvent
import com.dynatrace.android.sessionreplay.model.NavigationEvent
import com.dynatrace.android.sessionreplay.model.ResolutionEvent
import com.dynatrace.android.sessionreplay.model.ScrollEvent
import com.dynatrace.android.sessionreplay.model.TouchEvent
import com.dynatrace.android.sessionreplay.model.WebViewLoadEvent

import org.json.JSONArray
import org.json.JSONObject

class RichEventSerializer {
    operator fun invoke(
        event: Event,
        baseJson: JSONObject
    ): JSONObject {

        // Branches are tested top to bottom by class. An event that matches none of them comes
        // back with only its base fields. Keystroke events take their text from keystrokeValue,
        // not value, but it still lands under the same "value" key.
        return when (event) {
            is TouchEvent -> baseJson.plusTouchEvent(event)
            is GestureEvent -> baseJson.plusGestureEvent(event)
            is ResolutionEvent -> baseJson.plusResolutionEvent(event)
            is CustomEvent -> baseJson.plusCustomEvent(event)
            is WebViewLoadEvent -> baseJson.plusWebViewLoadEvent(event)
            is ScrollEvent -> baseJson.plusScrollEvent(event)
            is LifecycleEvent -> baseJson.plusActionEvent(event.action.value)
            is InputStartEvent -> baseJson.plusInputEvent(event.value)
            is InputEndEvent -> baseJson.plusInputEvent(event.value)
            is InputKeystrokeEvent -> baseJson.plusInputEvent(event.keystrokeValue)
            is NavigationEvent -> baseJson.plusNavigationEvent(event)
            is FragmentEvent -> baseJson.plusFragmentEvent(event)
            is AlertViewEvent -> baseJson.plusActionEvent(event.action.value)
            is KeyboardShownEvent -> baseJson.plusKeyboardShownEvent(event)
            is CompoundButtonEvent -> baseJson.plusActionEvent(event.action.value)
            is NavigationDrawerEvent -> baseJson.plusActionEvent(event.action.value)
            else -> baseJson
        }
    }

    /**
     * Unlike the other helpers, this one uses explicit puts and return this, but it likewise
     * mutates the receiver and returns it.
     */
    private fun JSONObject.plusTouchEvent(event: TouchEvent): JSONObject {
        put("duration", event.duration)
        put("x", event.x)
        put("y", event.y)
        // The flag is written only when true, so a plain tap carries no belongsToRageTap key at
        // all.
        if (event.isRageTap) {
            put("belongsToRageTap", event.isRageTap)
        }
        return this
    }

    private fun JSONObject.plusGestureEvent(event: GestureEvent) = apply {
        // Each checkpoint becomes a three-element array in the order x, y, elapsedTime. For
        // example, a point at 10,20 reached after 5 gives [10,20,5], and the list of these arrays
        // is stored as one nested array.
        val checkpoints = event.checkpoints.map { checkpoint ->
            JSONArray(
                listOf(
                    checkpoint.x,
                    checkpoint.y,
                    checkpoint.elapsedTime
                )
            )
        }
        put("checkpoints", JSONArray(checkpoints))
    }

    private fun JSONObject.plusResolutionEvent(event: ResolutionEvent) = apply {
        put("orientation", event.orientation)
        put("height", event.height)
        put("width", event.width)
    }

    private fun JSONObject.plusCustomEvent(event: CustomEvent) = apply {
        put("name", event.name)
    }

    private fun JSONObject.plusWebViewLoadEvent(event: WebViewLoadEvent) = apply {
        put("loadedUrl", event.url)
    }

    private fun JSONObject.plusScrollEvent(event: ScrollEvent) = apply {
        put("x", event.x)
        put("y", event.y)
    }

    private fun JSONObject.plusInputEvent(value: String) = apply {
        put("value", value)
    }

    private fun JSONObject.plusNavigationEvent(event: NavigationEvent) = apply {
        put("navType", event.navType.value)
    }

    private fun JSONObject.plusFragmentEvent(event: FragmentEvent) = apply {
        // Fragment events reuse the "name" key that custom events also write, so only the base
        // "type" field tells the two apart.
        put("name", event.fragmentName)
    }

    private fun JSONObject.plusKeyboardShownEvent(event: KeyboardShownEvent) = apply {
        // Packs the keyboard position as a flat array in the order x, y, width, height, with no
        // keys naming the parts.
        val keyboardFrame = JSONArray().apply {
            put(event.keyboardPosition.x)
            put(event.keyboardPosition.y)
            put(event.keyboardPosition.width)
            put(event.keyboardPosition.height)
        }
        put(
            "keyboardFrame",
            keyboardFrame
        )
    }

    /**
     * Lifecycle, alert view, compound button and navigation drawer events all come through here,
     * each reduced to one integer action code under the same key.
     */
    private fun JSONObject.plusActionEvent(actionValue: Int) = apply {
        put("action", actionValue)
    }
}

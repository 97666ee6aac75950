/*
 * Model of the UI events recorded in a visit. Every kind extends Event, which fixes its EventType
 * and start time. Durable events also derive an end time from their duration. Event is
 * Serializable, so every field of a subclass must be serializable as well; the value types here,
 * UIMetadata, Checkpoint and KeyboardPosition, are. The screenshot fields and the row id are
 * mutable, so the same object is updated in place after it is built.
 */
package com.dynatrace.android.sessionreplay.model

import java.io.Serializable
import java.util.Date

/**
 * One tracked UI event of a visit. The screenshot fields are filled once its screenshot is stored.
 */
abstract class Event(
    val type: EventType,
    time: Date,
    val uiMetadata: UIMetadata? = null,
) : Serializable {
    /**
     * Set once from the time argument and never changed; Durable subclasses add their duration to
     * it.
     */
    val startTime: Date = time
    /**
     * Stays null and 0 until a screenshot is linked to this event.
     */
    var screenshotId: String? = null
    var screenshotSize: Long = 0
    /** Row id once stored; 0 before. */
    var id: Long = 0
}

/**
 * An event that lasts, ending at endTime.
 */
interface Durable {
    val endTime: Date
}

data class KeyboardPosition(val x: Int, val y: Int, val width: Int, val height: Int) : Serializable

/**
 * Points along a gesture; being a data class, two checkpoints with the same time and position are
 * equal.
 */
data class Checkpoint(val time: Long, val x: Int, val y: Int) : Serializable {
    /** Milliseconds since the start of the gesture. */
    val elapsedTime: Long get() = time
}

class FragmentEvent(time: Date, uiMetadata: UIMetadata?, name: String) :
    Event(EventType.FRAGMENT, time, uiMetadata) {
    val fragmentName: String = name
}

class AlertViewEvent(time: Date, uiMetadata: UIMetadata?, val action: AlertViewAction) :
    Event(EventType.ALERTVIEW, time, uiMetadata)

class DisplayViewEvent(time: Date, uiMetadata: UIMetadata?) :
    Event(EventType.DISPLAY_VIEW, time, uiMetadata)

class ResolutionEvent(val orientation: Int, val height: Int, val width: Int, time: Date, uiMetadata: UIMetadata?) :
    Event(EventType.RESOLUTION, time, uiMetadata)

class TouchEvent(val duration: Long, val x: Int, val y: Int, val timestamp: Long, time: Date) :
    Event(EventType.TOUCH, time), Durable {
    /**
     * False until something marks this tap as part of a rage tap.
     */
    var isRageTap: Boolean = false
    /**
     * Computed on each read, for example a start of 1000 ms and a duration of 250 give Date(1250).
     */
    override val endTime: Date get() = Date(startTime.time + duration)
}

class GestureEvent(time: Date) : Event(EventType.GESTURE, time) {
    /**
     * checkpoints exposes this same list read-only, so it shows later additions rather than a
     * snapshot.
     */
    private val checkpointList = mutableListOf<Checkpoint>()
    val checkpoints: List<Checkpoint> get() = checkpointList

    /**
     * Appends in call order, without sorting or removing duplicates, so the list follows the order
     * the points were added in.
     */
    fun addCheckpoint(checkpoint: Checkpoint) {
        checkpointList.add(checkpoint)
    }
}

class TableReloadEvent(time: Date, uiMetadata: UIMetadata?) :
    Event(EventType.TABLE_RELOAD, time, uiMetadata)

class CustomEvent(time: Date, uiMetadata: UIMetadata?, val name: String) :
    Event(EventType.CUSTOM, time, uiMetadata)

class InputStartEvent(
    val field: String?,
    val fieldName: String,
    val value: String,
    val inputModificationId: String,
    time: Date,
    uiMetadata: UIMetadata?,
) : Event(EventType.INPUT_START, time, uiMetadata)

class InputEndEvent(
    val field: String?,
    val fieldName: String,
    val value: String,
    val inputModificationId: String,
    val duration: Long,
    time: Date,
    uiMetadata: UIMetadata?,
) : Event(EventType.INPUT_END, time, uiMetadata), Durable {
    override val endTime: Date get() = Date(startTime.time + duration)
}

class InputKeystrokeEvent(
    val keystrokeValue: String,
    val inputModificationId: String,
    time: Date,
    uiMetadata: UIMetadata?,
) : Event(EventType.INPUT_KEYSTROKE, time, uiMetadata)

class ScrollEvent(val x: Int, val y: Int, time: Date, uiMetadata: UIMetadata?) :
    Event(EventType.SCROLL, time, uiMetadata)

class KeyboardShownEvent(val keyboardPosition: KeyboardPosition, time: Date, uiMetadata: UIMetadata?) :
    Event(EventType.KEYBOARD_SHOWN, time, uiMetadata)

class KeyboardHiddenEvent(time: Date, uiMetadata: UIMetadata?) :
    Event(EventType.KEYBOARD_HIDDEN, time, uiMetadata)

class NavigationDrawerEvent(val action: NavigationDrawerAction, time: Date, uiMetadata: UIMetadata?) :
    Event(EventType.NAVIGATION_DRAWER, time, uiMetadata)

class WebViewLoadEvent(val url: String, time: Date, uiMetadata: UIMetadata?) :
    Event(EventType.WEBVIEW_LOAD, time, uiMetadata)

class LifecycleEvent(time: Date, val action: LifecycleAction) : Event(EventType.LIFECYCLE, time)

class NavigationEvent(time: Date, type: NavigationType) : Event(EventType.NAVIGATION, time) {
    val navType: NavigationType = type
}

/**
 * Covers any EventType that has no fields of its own beyond the shared ones.
 */
class GenericEvent(type: EventType, time: Date, uiMetadata: UIMetadata?) : Event(type, time, uiMetadata)

class CompoundButtonEvent(val action: CompoundButtonAction, time: Date, uiMetadata: UIMetadata?) :
    Event(EventType.COMPOUND_BUTTON, time, uiMetadata)

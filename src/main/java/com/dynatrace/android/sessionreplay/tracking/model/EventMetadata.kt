/*
 * Data handed from the trackers to the observer, one class per kind of event; as data classes they
 * compare by all their fields. The input and keystroke classes also expose their values under the
 * names the model events use.
 */
package com.dynatrace.android.sessionreplay.tracking.model

/**
 * What the trackers hand to the observer along with each kind of event.
 */
data class CheckpointMetadata(val time: Long, val x: Int, val y: Int)

data class GestureMetadata(val checkpoints: List<CheckpointMetadata>)

data class TouchMetadata(val duration: Long, val x: Int, val y: Int)

data class CompoundButtonMetadata(val action: Action) {
    enum class Action {
        ON,
        OFF,
        UNDEFINED
    }
}

data class CustomMetadata(val name: String) {
    val customName: String get() = name
}

data class FragmentMetadata(val name: String)

/**
 * accessibilityId names the field and inputType tells its kind.
 */
data class InputStartMetadata(
    val inputModificationId: String,
    val accessibilityId: String,
    val inputType: String?,
    val value: String,
) {
    /**
     * field returns inputType and name returns accessibilityId, matching the field and fieldName
     * of InputStartEvent.
     */
    val field: String? get() = inputType
    val name: String get() = accessibilityId
}

data class InputEndMetadata(
    val inputModificationId: String,
    val accessibilityId: String,
    val inputType: String?,
    val duration: Long,
    val value: String,
) {
    val field: String? get() = inputType
    val name: String get() = accessibilityId
}

data class KeystrokeMetadata(val inputModificationId: String, val value: String) {
    val keystrokeValue: String get() = value
}

data class ResolutionMetadata(val orientation: Int)

data class ScrollMetadata(val x: Int, val y: Int)

data class WebViewMetadata(val url: String)

/*
 * Enums that pair UI and lifecycle actions with the integers sent for them. Senders should use the
 * value field, which stays fixed even if the constants are reordered, rather than the ordinal.
 */
package com.dynatrace.android.sessionreplay.model

/**
 * The numeric values are the ones sent in an event's action field.
 */
enum class LifecycleAction(val value: Int) {
    TO_BACKGROUND(0),
    TO_FOREGROUND(1)
}

enum class AlertViewAction(val value: Int) {
    APPEAR(0),
    DISAPPEAR(1)
}

enum class CompoundButtonAction(val value: Int) {
    OFF(0),
    ON(1),
    UNDEFINED(2)
}

enum class NavigationDrawerAction(val value: Int) {
    CLOSE(0),
    OPEN(1)
}

enum class NavigationType(val value: Int) {
    BACK(0),
    HOME(1),
    RECENTS(2)
}

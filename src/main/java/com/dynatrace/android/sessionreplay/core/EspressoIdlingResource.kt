package com.dynatrace.android.sessionreplay.core

// Idling hooks are no-ops here.
object EspressoIdlingResource {
    /**
     * Parameters are kept so callers compile unchanged; nothing is counted.
     */
    internal fun increment(message: String? = null) {}

    internal fun decrement(message: String? = null) {}
}

/*
 * Provides increment and decrement hooks with optional messages; both bodies are empty.
 */
package com.dynatrace.android.sessionreplay.tracking.helpers

object EspressoTrackingIdlingResource {

    fun increment(message: String? = null) {
    }

    fun decrement(message: String? = null) {
    }
}

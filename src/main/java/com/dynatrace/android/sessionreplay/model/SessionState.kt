/*
 * States a Session can hold; RECORDING is its default.
 */
package com.dynatrace.android.sessionreplay.model

enum class SessionState {
    RECORDING,
    FULL,
    CRASH,
    TRIM_CRASH
}

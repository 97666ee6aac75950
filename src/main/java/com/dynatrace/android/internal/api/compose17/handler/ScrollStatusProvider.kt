/*
 * A single read-only flag, so callers need not know how scrolls are detected.
 */
package com.dynatrace.android.internal.api.compose17.handler

/**
 * Tells whether a Compose scroll is going on, so other events can be held back meanwhile.
 */
internal interface ScrollStatusProvider {
    val isScrolling: Boolean
}

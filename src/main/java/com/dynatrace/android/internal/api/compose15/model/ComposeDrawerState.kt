/*
 * The two positions a drawer can be in: open or closed.
 */
package com.dynatrace.android.internal.api.compose15.model

internal enum class ComposeDrawerState {
    OPEN,
    CLOSED
}

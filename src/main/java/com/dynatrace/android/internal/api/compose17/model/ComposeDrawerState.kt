/*
 * Lists the two states a drawer can be in: open or closed.
 */
package com.dynatrace.android.internal.api.compose17.model

enum class ComposeDrawerState {
    OPEN,
    CLOSED,
}

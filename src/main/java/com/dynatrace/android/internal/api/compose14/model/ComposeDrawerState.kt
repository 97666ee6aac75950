package com.dynatrace.android.internal.api.compose14.model

/**
 * Model class to hold state of a drawer composable
 */
internal enum class ComposeDrawerState {
    /**
     * Drawer is fully shown.
     */
    OPEN,
    CLOSED
}

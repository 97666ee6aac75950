/*
 * Maps Material drawer states onto the shared open or closed value, so callers need not know which
 * kind of drawer they read.
 */
package com.dynatrace.android.internal.api.compose17.model.material

import androidx.compose.material.BottomDrawerState
import androidx.compose.material.BottomDrawerValue
import androidx.compose.material.DrawerState
import androidx.compose.material.DrawerValue
import com.dynatrace.android.internal.api.compose17.model.ComposeDrawerState

/**
 * The state a Material drawer currently rests in.
 */
internal fun DrawerState.toComposeDrawerState(): ComposeDrawerState? = when (currentValue) {
    DrawerValue.Open -> ComposeDrawerState.OPEN
    DrawerValue.Closed -> ComposeDrawerState.CLOSED
}

/**
 * A bottom drawer counts as open when it shows at all, half or fully.
 */
internal fun BottomDrawerState.toComposeDrawerState(): ComposeDrawerState? = when (currentValue) {
    // Both showing positions collapse to OPEN, so callers cannot tell a half-open bottom drawer
    // from a fully open one.
    BottomDrawerValue.Open, BottomDrawerValue.Expanded -> ComposeDrawerState.OPEN
    BottomDrawerValue.Closed -> ComposeDrawerState.CLOSED
}

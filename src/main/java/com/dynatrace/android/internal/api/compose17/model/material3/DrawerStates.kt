/*
 * Maps Material 3 drawer and sheet states onto the shared open or closed value. Unlike the
 * Material versions these return a non-null type, since every state value is covered.
 */
package com.dynatrace.android.internal.api.compose17.model.material3

import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import com.dynatrace.android.internal.api.compose17.model.ComposeDrawerState

/**
 * The state a Material 3 navigation drawer currently rests in.
 */
internal fun DrawerState.toComposeDrawerState(): ComposeDrawerState = when (currentValue) {
    DrawerValue.Open -> ComposeDrawerState.OPEN
    DrawerValue.Closed -> ComposeDrawerState.CLOSED
}

/**
 * A sheet counts as open when it shows at all, partly or fully.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal fun SheetState.toComposeDrawerState(): ComposeDrawerState = when (currentValue) {
    // PartiallyExpanded also counts as OPEN, so a partly shown sheet reads the same as a fully
    // expanded one.
    SheetValue.Expanded, SheetValue.PartiallyExpanded -> ComposeDrawerState.OPEN
    SheetValue.Hidden -> ComposeDrawerState.CLOSED
}

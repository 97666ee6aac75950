/*
 * Turns Material3 bottom sheet state changes into navigation-drawer opened and closed tracking
 * events. onSheetStateChange maps the sheet's current and target values to an open or closed state
 * and drops every other pair. onNewState then resolves the compose view and schedules the matching
 * tracking call through launchWithDelay.
 */
package com.dynatrace.android.internal.api.compose15.handler

import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import com.dynatrace.android.internal.api.compose.InstrumentorComposeApi
import com.dynatrace.android.internal.api.compose.handler.CoroutineHandler
import com.dynatrace.android.internal.api.compose.util.toUIComposeView
import com.dynatrace.android.internal.api.compose15.model.ComposeDrawerState
import com.dynatrace.android.sessionreplay.tracking.TrackingManager

/**
 * Class for handling the updates of SheetStates
 */
class BottomSheetHandler : CoroutineHandler() {

    private companion object {
        // Delay before a sheet event is tracked
        @Deprecated("Should only be used for testing purposes")
        const val DRAWER_EVENT_DELAY_MILLIS = 300L
    }

    fun onSheetStateChange(sheetState: SheetState) {
        // A null result means the sheet is in no tracked state, so nothing is scheduled.
        val newSheetState = getNewSheetState(sheetState) ?: return
        onNewState(newSheetState)
    }

    private fun onNewState(composeDrawerState: ComposeDrawerState) {
        val composeViewHolder = InstrumentorComposeApi.composeViewHolder ?: return
        // The view holder and its view must both exist; if either is missing the event is dropped,
        // not retried.
        val view = composeViewHolder.toUIComposeView() ?: return
        launchWithDelay(DRAWER_EVENT_DELAY_MILLIS) {
            if (composeDrawerState == ComposeDrawerState.OPEN) {
                TrackingManager.trackingApi.trackNavigationDrawerOpened(view)
            } else {
                TrackingManager.trackingApi.trackNavigationDrawerClosed(view)
            }
        }
    }

    private fun getNewSheetState(sheetState: SheetState): ComposeDrawerState? {
        return when {
            // Only a sheet whose current value is Expanded counts: moving to Hidden is a close and
            // staying Expanded is an open. Any other pair, such as a partially expanded sheet,
            // gives null.
            sheetState.currentValue == SheetValue.Expanded && sheetState.targetValue == SheetValue.Hidden -> ComposeDrawerState.CLOSED

            sheetState.currentValue == SheetValue.Expanded && sheetState.targetValue == SheetValue.Expanded -> ComposeDrawerState.OPEN

            else -> null
        }
    }
}

/*
 * Turns Material3 bottom sheet state changes into navigation drawer open and close tracking
 * events. onSheetStateChange maps the sheet's current and target values to a drawer state. Only a
 * mapped state leads to a compose view lookup and a tracking call delayed on the handler's
 * coroutine.
 */
package com.dynatrace.android.internal.api.compose14.handler

import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import com.dynatrace.android.internal.api.compose.InstrumentorComposeApi
import com.dynatrace.android.internal.api.compose.handler.CoroutineHandler
import com.dynatrace.android.internal.api.compose.util.toUIComposeView
import com.dynatrace.android.internal.api.compose14.model.ComposeDrawerState
import com.dynatrace.android.sessionreplay.tracking.TrackingManager

internal class BottomSheetHandler : CoroutineHandler() {

    fun onSheetStateChange(sheetState: SheetState) {
        val composeDrawerState = sheetState.getNewSheetState() ?: return
        onNewState(composeDrawerState)
    }

    private fun onNewState(composeDrawerState: ComposeDrawerState) {
        InstrumentorComposeApi.getComposeViewHolder()?.let {
            // Without a compose view nothing is tracked and no coroutine starts.
            val nav = it.toUIComposeView() ?: return

            // The tracking call runs DRAWER_EVENT_DELAY_MILLIS (300 ms) after the view is looked
            // up.
            launchWithDelay(DRAWER_EVENT_DELAY_MILLIS) {
                if (composeDrawerState == ComposeDrawerState.OPEN) {
                    TrackingManager.trackingApi.trackNavigationDrawerOpened(nav)
                } else {
                    TrackingManager.trackingApi.trackNavigationDrawerClosed(nav)
                }
            }
        }
    }

    private fun SheetState.getNewSheetState(): ComposeDrawerState? {

        return when {
            // Expanded heading to Hidden counts as closed, so the close is reported while the
            // sheet is still expanded.
            this.currentValue == SheetValue.Expanded && this.targetValue == SheetValue.Hidden -> ComposeDrawerState.CLOSED
            // No earlier state is kept, so every call that sees Expanded/Expanded tracks another
            // open. Any other pair yields null and tracks nothing.
            this.currentValue == SheetValue.Expanded && this.targetValue == SheetValue.Expanded -> ComposeDrawerState.OPEN
            else -> null
        }
    }

    private companion object {
        @Deprecated("This will be handled in another customer facing API")
        const val DRAWER_EVENT_DELAY_MILLIS: Long = 300
    }
}

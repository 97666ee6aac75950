/*
 * Turns Material3 bottom sheet state updates into drawer opened or closed tracking events. Each
 * SheetState given to onSheetStateChange is compared with the current and target pair seen on the
 * previous call. An event is reported only when the previous update was mid-animation and the new
 * one has settled on that previous target. The settled state is mapped to a ComposeDrawerState and
 * tracked after a fixed delay, if a compose view is available.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.dynatrace.android.internal.api.compose17.handler

import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import com.dynatrace.android.internal.api.compose.InstrumentorComposeApi
import com.dynatrace.android.internal.api.compose.handler.CoroutineHandler
import com.dynatrace.android.internal.api.compose.util.toUIComposeView
import com.dynatrace.android.internal.api.compose17.model.ComposeDrawerState
import com.dynatrace.android.internal.api.compose17.model.material3.toComposeDrawerState
import com.dynatrace.android.sessionreplay.tracking.TrackingManager

internal class BottomSheetHandler : CoroutineHandler() {

    private data class SheetStateData(
        val currentValue: SheetValue,
        val targetValue: SheetValue
    )

    /**
     * Holds only the previous call's pair and is null before the first call, so the first update
     * never produces an event.
     */
    private var lastSheetState: SheetStateData? = null

    fun onSheetStateChange(sheetState: SheetState) {
        val newSheetState = getNewSheetState(sheetState) ?: return
        onNewState(newSheetState)
    }

    private fun onNewState(composeDrawerState: ComposeDrawerState) {
        InstrumentorComposeApi.composeViewHolder?.toUIComposeView()?.let { uiComposeView ->
            launchWithDelay(DRAWER_EVENT_DELAY_MILLIS) {
                if (composeDrawerState == ComposeDrawerState.OPEN) {
                    TrackingManager.trackingApi.trackNavigationDrawerOpened(uiComposeView)
                } else {
                    TrackingManager.trackingApi.trackNavigationDrawerClosed(uiComposeView)
                }
            }
        }
    }

    private fun getNewSheetState(sheetState: SheetState): ComposeDrawerState? {
        // Example: a previous Hidden to Expanded pair followed by Expanded to Expanded reports the
        // new state, while a following Hidden to Hidden pair reports nothing because it did not
        // land on the previous target.
        val newState =
            lastSheetState?.takeIf {
                // previous state was animating
                it.currentValue.name != it.targetValue.name &&

                        // animation ended
                        sheetState.currentValue.name == sheetState.targetValue.name &&

                        // animation reverse
                        it.targetValue.name == sheetState.currentValue.name
            }?.let { sheetState.toComposeDrawerState() }

        // Stored on every call, including calls that report nothing, so the next comparison sees
        // the immediately preceding update.
        lastSheetState = sheetState.toDrawerStateData()
        return newState
    }

    private fun SheetState.toDrawerStateData(): SheetStateData =
        SheetStateData(currentValue, targetValue)

    private companion object {
        @Deprecated("Wait until animation finished")
        const val DRAWER_EVENT_DELAY_MILLIS = 300L
    }
}

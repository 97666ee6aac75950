/*
 * Turns Material 3 drawer state updates into drawer opened and closed tracking events, and reports
 * only when a drawer animation has just settled. onDrawerStateChange compares each DrawerState
 * with the snapshot kept from the previous call. A settled transition goes to onNewDrawerState,
 * which resolves the on-screen location from the shared compose view holder and schedules the
 * tracking call through launchWithDelay.
 */
package com.dynatrace.android.internal.api.compose17.handler

import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import com.dynatrace.android.internal.api.compose.InstrumentorComposeApi
import com.dynatrace.android.internal.api.compose.handler.CoroutineHandler
import com.dynatrace.android.internal.api.compose.util.toUIComposeView
import com.dynatrace.android.internal.api.compose17.model.ComposeDrawerState
import com.dynatrace.android.internal.api.compose17.model.material3.toComposeDrawerState
import com.dynatrace.android.sessionreplay.tracking.TrackingManager

internal class NavigationDrawerHandler : CoroutineHandler() {
    private var lastDrawerState: NavigationDrawerStateData? = null

    fun onDrawerStateChange(drawerState: DrawerState) {
        // A null result means no transition finished on this update, so nothing is scheduled.
        val newNavigationDrawerState = getNewNavigationDrawerState(drawerState) ?: return
        onNewDrawerState(newNavigationDrawerState)
    }

    private fun onNewDrawerState(composeDrawerState: ComposeDrawerState) {
        val location =
            InstrumentorComposeApi.composeViewHolder?.let {
                it.toUIComposeView()
            } ?: return

        launchWithDelay(DRAWER_EVENT_DELAY_MILLIS) {
            // Any state other than OPEN is reported as a close.
            if (composeDrawerState == ComposeDrawerState.OPEN) {
                TrackingManager.trackingApi.trackNavigationDrawerOpened(location)
            } else {
                TrackingManager.trackingApi.trackNavigationDrawerClosed(location)
            }
        }
    }

    private fun getNewNavigationDrawerState(drawerState: DrawerState): ComposeDrawerState? {
        val lastDrawerState = lastDrawerState
        val newState =
            if (lastDrawerState != null && lastDrawerState.currentValue != lastDrawerState.targetValue && drawerState.currentValue == drawerState.targetValue && lastDrawerState.targetValue == drawerState.currentValue) {
                drawerState.toComposeDrawerState()
            } else {
                null
            }
        // The snapshot is replaced on every call, including calls that return null, so each
        // comparison is against the immediately preceding update.
        this.lastDrawerState = drawerState.toDrawerStateData()
        return newState
    }

    private fun DrawerState.toDrawerStateData(): NavigationDrawerStateData {
        return NavigationDrawerStateData(currentValue, targetValue)
    }

    private data class NavigationDrawerStateData(
        val currentValue: DrawerValue,
        val targetValue: DrawerValue,
    )

    private companion object {
        const val DRAWER_EVENT_DELAY_MILLIS = 300L
    }
}

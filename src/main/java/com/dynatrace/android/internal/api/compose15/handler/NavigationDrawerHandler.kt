/*
 * Turns Material3 DrawerState updates into navigation-drawer opened and closed tracking events,
 * reporting a change only once an animation has settled. getNewNavigationDrawerState compares each
 * update with the snapshot in lastDrawerState and then replaces that snapshot, so results depend
 * on the order of calls. onNewDrawerState resolves the compose view and schedules the tracking
 * call through launchWithDelay.
 */
package com.dynatrace.android.internal.api.compose15.handler

import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import com.dynatrace.android.internal.api.compose.InstrumentorComposeApi
import com.dynatrace.android.internal.api.compose.handler.CoroutineHandler
import com.dynatrace.android.internal.api.compose.util.toUIComposeView
import com.dynatrace.android.internal.api.compose15.model.ComposeDrawerState
import com.dynatrace.android.internal.api.compose15.model.material3.toComposeDrawerState
import com.dynatrace.android.sessionreplay.tracking.TrackingManager

/**
 * Class for handling the updates of DrawerStates
 */
class NavigationDrawerHandler : CoroutineHandler() {

    private companion object {
        // Delay before a drawer event is tracked
        @Deprecated("Should only be used for testing purposes")
        const val DRAWER_EVENT_DELAY_MILLIS = 300L
    }

    // An internal representation of the last DrawerState
    private var lastDrawerState: NavigationDrawerStateData? = null

    fun onDrawerStateChange(drawerState: DrawerState) {
        val newNavigationDrawerState = getNewNavigationDrawerState(drawerState) ?: return
        onNewDrawerState(newNavigationDrawerState)
    }

    private fun onNewDrawerState(composeDrawerState: ComposeDrawerState) {
        val composeViewHolder = InstrumentorComposeApi.composeViewHolder ?: return
        val view = composeViewHolder.toUIComposeView() ?: return
        launchWithDelay(DRAWER_EVENT_DELAY_MILLIS) {
            if (composeDrawerState == ComposeDrawerState.OPEN) {
                TrackingManager.trackingApi.trackNavigationDrawerOpened(view)
            } else {
                TrackingManager.trackingApi.trackNavigationDrawerClosed(view)
            }
        }
    }

    private fun getNewNavigationDrawerState(drawerState: DrawerState): ComposeDrawerState? {
        // The decision uses the previous snapshot before lastDrawerState is overwritten below. A
        // repeated settled state yields null because the saved snapshot no longer shows an
        // animation.
        val newComposeDrawerState =
            when {
                // The first call only records a snapshot and reports nothing.
                lastDrawerState == null -> {
                    // Initialization of lastDrawerState
                    null
                }

                // Fires when the last snapshot was animating, the drawer now rests, and it rests
                // where that animation was heading. For example, last (Closed, Open) followed by
                // (Open, Open) reports open, while last (Closed, Open) followed by (Closed,
                // Closed) gives null.
                lastDrawerState!!.currentValue != lastDrawerState!!.targetValue && drawerState.currentValue == drawerState.targetValue &&
                    lastDrawerState?.targetValue == drawerState.currentValue -> {
                    // The Drawer is finished animating
                    drawerState.toComposeDrawerState()
                }

                else -> {
                    null
                }
            }

        // Saving the newest lastDrawerState to our internal DrawerState representation
        lastDrawerState = drawerState.toDrawerStateData()

        return newComposeDrawerState
    }

    /**
     * Holds only the current and target values, which are all the comparison above needs from
     * DrawerState.
     */
    private data class NavigationDrawerStateData(val currentValue: DrawerValue, val targetValue: DrawerValue)

    private fun DrawerState.toDrawerStateData(): NavigationDrawerStateData {
        return NavigationDrawerStateData(this.currentValue, this.targetValue)
    }
}

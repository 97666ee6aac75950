/*
 * Reports navigation drawer open and close events for bottom drawers and modal drawers. Bottom
 * drawer changes are checked against the last state seen, so only OPEN/CLOSED transitions are
 * tracked. Modal drawer changes are tracked on every call. Both paths go through track, which
 * looks up the compose view and delays the event by 300 ms.
 */
package com.dynatrace.android.internal.api.compose14.handler

import com.dynatrace.android.internal.api.compose.InstrumentorComposeApi
import com.dynatrace.android.internal.api.compose.handler.CoroutineHandler
import com.dynatrace.android.internal.api.compose.util.toUIComposeView
import com.dynatrace.android.internal.api.compose14.model.ComposeDrawerState
import com.dynatrace.android.sessionreplay.tracking.TrackingManager

internal class DrawerHandler : CoroutineHandler() {

    /**
     * Only onBottomDrawerChange reads or writes this. Because it starts null, the first bottom
     * drawer change is never tracked.
     */
    private var lastDrawerState: ComposeDrawerState? = null

    fun onBottomDrawerChange(drawerState: ComposeDrawerState) {
        when {
            // The new state is sent: OPEN then CLOSED tracks CLOSED, and CLOSED then OPEN tracks
            // OPEN.
            lastDrawerState == ComposeDrawerState.OPEN && drawerState == ComposeDrawerState.CLOSED -> {
                track(ComposeDrawerState.CLOSED)
            }
            lastDrawerState == ComposeDrawerState.CLOSED && drawerState == ComposeDrawerState.OPEN -> {
                track(ComposeDrawerState.OPEN)
            }
        }

        // Stored on every call, so reporting the same state twice in a row tracks nothing the
        // second time.
        lastDrawerState = drawerState
    }

    /**
     * No earlier state is checked, so every call tracks, including a repeat of the same state.
     */
    fun onModalDrawerChange(drawerState: ComposeDrawerState) = track(drawerState)

    private fun track(drawerState: ComposeDrawerState) {
        InstrumentorComposeApi.getComposeViewHolder()?.let {
            // Without a compose view the event is dropped and no coroutine starts.
            val nav = it.toUIComposeView() ?: return

            launchWithDelay(DRAWER_EVENT_DELAY_MILLIS) {
                if (drawerState == ComposeDrawerState.OPEN) {
                    TrackingManager.trackingApi.trackNavigationDrawerOpened(nav)
                } else {
                    TrackingManager.trackingApi.trackNavigationDrawerClosed(nav)
                }
            }
        }
    }

    private companion object {
        @Deprecated("This will be handled in another customer facing API")
        const val DRAWER_EVENT_DELAY_MILLIS: Long = 300
    }
}

/*
 * Reports navigation drawer state changes to session replay. onDrawerChange resolves the current
 * compose view and, after a fixed delay run through the coroutine handler, records an opened event
 * for OPEN and a closed event for any other state. Nothing is tracked when no compose view holder
 * or view is available.
 */
package com.dynatrace.android.internal.api.compose17.handler

import com.dynatrace.android.internal.api.compose.InstrumentorComposeApi
import com.dynatrace.android.internal.api.compose.handler.CoroutineHandler
import com.dynatrace.android.internal.api.compose.util.toUIComposeView
import com.dynatrace.android.internal.api.compose17.model.ComposeDrawerState
import com.dynatrace.android.sessionreplay.tracking.TrackingManager

internal class DrawerHandler : CoroutineHandler() {

    fun onDrawerChange(drawerState: ComposeDrawerState) {
        InstrumentorComposeApi.composeViewHolder?.toUIComposeView()?.let { uiComposeView ->
            launchWithDelay(DRAWER_EVENT_DELAY_MILLIS) {
                if (drawerState == ComposeDrawerState.OPEN) {
                    TrackingManager.trackingApi.trackNavigationDrawerOpened(uiComposeView)
                } else {
                    TrackingManager.trackingApi.trackNavigationDrawerClosed(uiComposeView)
                }
            }
        }
    }

    private companion object {
        @Deprecated("Wait until animation finished")
        const val DRAWER_EVENT_DELAY_MILLIS = 300L
    }
}

/*
 * Reports an already decided drawer state as a navigation-drawer opened or closed tracking event
 * once the compose view is resolved, scheduling it through launchWithDelay with
 * DRAWER_EVENT_DELAY_MILLIS.
 */
package com.dynatrace.android.internal.api.compose15.handler

import com.dynatrace.android.internal.api.compose.InstrumentorComposeApi
import com.dynatrace.android.internal.api.compose.handler.CoroutineHandler
import com.dynatrace.android.internal.api.compose.util.toUIComposeView
import com.dynatrace.android.internal.api.compose15.model.ComposeDrawerState
import com.dynatrace.android.sessionreplay.tracking.TrackingManager

/**
 * Class for handling the updates of Drawer events
 */
class DrawerHandler : CoroutineHandler() {

    private companion object {
        // Delay before a drawer event is tracked
        @Deprecated("Should only be used for testing purposes")
        const val DRAWER_EVENT_DELAY_MILLIS = 300L
    }

    fun onDrawerChange(drawerState: ComposeDrawerState) {
        val composeViewHolder = InstrumentorComposeApi.composeViewHolder ?: return
        // Without a view holder or a resolved view the event is dropped.
        val view = composeViewHolder.toUIComposeView() ?: return
        launchWithDelay(DRAWER_EVENT_DELAY_MILLIS) {
            // Any state other than OPEN is tracked as closed.
            if (drawerState == ComposeDrawerState.OPEN) {
                TrackingManager.trackingApi.trackNavigationDrawerOpened(view)
            } else {
                TrackingManager.trackingApi.trackNavigationDrawerClosed(view)
            }
        }
    }
}

/*
 * Reports Material3 navigation drawer openings and closings once a drawer settles. Each
 * onDrawerChange compares the incoming DrawerState with the current and target values saved from
 * the previous call. It then reports the settled state through a call delayed by 300 ms and saves
 * the new values. The saved pair is shared by all calls to this handler, so the calls for one
 * drawer must arrive in order.
 */
package com.dynatrace.android.internal.api.compose14.handler

import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import com.dynatrace.android.internal.api.compose.InstrumentorComposeApi
import com.dynatrace.android.internal.api.compose.handler.CoroutineHandler
import com.dynatrace.android.internal.api.compose.util.toUIComposeView
import com.dynatrace.android.internal.api.compose14.model.ComposeDrawerState
import com.dynatrace.android.internal.api.compose14.model.material3.toComposeDrawerState
import com.dynatrace.android.sessionreplay.tracking.TrackingManager

internal class NavigationDrawerHandler : CoroutineHandler() {

    /**
     * Null until the first call, so the first call never reports.
     */
    private var lastDrawerState: NavigationDrawerStateData? = null

    fun onDrawerChange(drawerState: DrawerState) {
        val newNavigationDrawerState = drawerState.getNewNavigationDrawerState() ?: return
        onNewDrawerState(newNavigationDrawerState)
    }

    private fun onNewDrawerState(composeDrawerState: ComposeDrawerState) {
        InstrumentorComposeApi.getComposeViewHolder()?.let {
            // Without a compose view the event is dropped and no coroutine starts.
            val nav = it.toUIComposeView() ?: return

            launchWithDelay(DRAWER_EVENT_DELAY_MILLIS) {
                if (composeDrawerState == ComposeDrawerState.OPEN) {
                    TrackingManager.trackingApi.trackNavigationDrawerOpened(nav)
                } else {
                    TrackingManager.trackingApi.trackNavigationDrawerClosed(nav)
                }
            }
        }
    }

    private fun DrawerState.getNewNavigationDrawerState(): ComposeDrawerState? {
        // A state is reported only once the drawer settles at the value the previous transition was heading to
        val newNavigationDrawerState = lastDrawerState?.takeIf {
            // Example: the previous values are Closed heading to Open, and the drawer is now Open
            // at Open, which matches the previous target, so open is reported. If the move was
            // cancelled and the drawer settled back at Closed, the last condition fails and
            // nothing is tracked.
            it.currentValue != it.targetValue &&
                this.currentValue == this.targetValue &&
                it.targetValue == this.currentValue
        }?.let {
            this.toComposeDrawerState()
        }

        // Saved after the comparison on every call, including calls that report nothing. Two
        // settled calls in a row therefore report only once, because the first condition fails.
        lastDrawerState = this.toDrawerStateData()

        return newNavigationDrawerState
    }

    private fun DrawerState.toDrawerStateData() =
        NavigationDrawerStateData(
            currentValue = this.currentValue,
            targetValue = this.targetValue
        )

    /**
     * The values are copied out because comparing later against the same DrawerState object would
     * read its then-current values.
     */
    private data class NavigationDrawerStateData(val currentValue: DrawerValue, val targetValue: DrawerValue)

    private companion object {
        @Deprecated("This will be handled in another customer facing API")
        const val DRAWER_EVENT_DELAY_MILLIS: Long = 300
    }
}

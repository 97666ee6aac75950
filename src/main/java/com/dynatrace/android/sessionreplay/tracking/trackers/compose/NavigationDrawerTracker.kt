/*
 * Contract for reporting that a Compose navigation drawer opened or closed, with the affected view
 * passed for each event.
 */
package com.dynatrace.android.sessionreplay.tracking.trackers.compose

import com.dynatrace.android.sessionreplay.tracking.model.UIComposeView

internal interface NavigationDrawerTracker {
    fun trackNavigationDrawerClosed(uiComposeView: UIComposeView)

    fun trackNavigationDrawerOpened(uiComposeView: UIComposeView)
}

/*
 * Forwards back, home and recents navigation to the matching NavigationObserver callback, stamped
 * with the current time. Events are dropped while the UI state has no current view.
 */
package com.dynatrace.android.sessionreplay.tracking.trackers

import com.dynatrace.android.sessionreplay.tracking.listeners.UIState
import com.dynatrace.android.sessionreplay.tracking.observer.NavigationObserver
import java.util.Date

internal class NavigationTracker(
    private val navigationObserver: NavigationObserver,
    private val uiState: UIState,
) {

    enum class NavigationType {
        BACK,
        HOME,
        RECENTS,
    }

    fun trackNavigationEvent(navigationType: NavigationType) {
        // Without a current view, the method returns before any timestamp is taken or observer is
        // called.
        uiState.currentView ?: return
        val now = Date()
        when (navigationType) {
            NavigationType.BACK -> navigationObserver.onBackNavigation(now)
            NavigationType.HOME -> navigationObserver.onHomeNavigation(now)
            NavigationType.RECENTS -> navigationObserver.onRecentsNavigation(now)
        }
    }
}

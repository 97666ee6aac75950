/*
 * Callback contract for system navigation to back, home and recents, each carrying only the time.
 */
package com.dynatrace.android.sessionreplay.tracking.observer

import java.util.Date

/**
 * Told when the user navigates back, home or to the recent apps.
 */
internal interface NavigationObserver {
    fun onBackNavigation(time: Date)
    fun onHomeNavigation(time: Date)
    fun onRecentsNavigation(time: Date)
}

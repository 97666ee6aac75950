/*
 * Declares the five Compose trackers that a caller can obtain from one factory; it sets no
 * creation or lifetime rules of its own.
 */
package com.dynatrace.android.sessionreplay.tracking.trackers.compose

internal interface ComposeTrackerFactory {
    val inputTracker: InputTracker
    val scrollTracker: ScrollTracker
    val compoundButtonTracker: CompoundButtonTracker
    val tableReloadTracker: TableReloadTracker
    val navigationDrawerTracker: NavigationDrawerTracker
}

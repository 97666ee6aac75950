/*
 * Contract that hands out each kind of tracker. Every property is nullable, so an implementation
 * can report that no tracker is available, as the adapter does while no observer is set.
 */
package com.dynatrace.android.sessionreplay.tracking.trackers

internal interface TrackerFactory {
    val displayViewTracker: DisplayViewTracker?
    val fragmentTracker: FragmentTracker?
    val windowActionTracker: WindowActionTracker?
    val resolutionTracker: ResolutionTracker?
    val inputTracker: InputTracker?
    val scrollTracker: ScrollTracker?
    val webviewTracker: WebviewTracker?
    val tableReloadTracker: TableReloadTracker?
    val lifecycleTracker: LifecycleTracker?
    val navigationTracker: NavigationTracker?
    val keyboardTracker: KeyboardTracker?
    val compoundButtonTracker: CompoundButtonTracker?
    val navigationDrawerTracker: NavigationDrawerTracker?
    val customTracker: CustomEventTracker?
    val genericTracker: GenericEventTracker?
}

/*
 * Mutable holder for the activity on screen; both fields stay null until they are set.
 */
package com.dynatrace.android.sessionreplay.tracking.listeners

import com.dynatrace.android.sessionreplay.tracking.model.UIView

/**
 * The activity on screen: its decor view and its simple class name.
 */
internal class UIState {
    var currentView: UIView? = null
    var currentActivityName: String? = null
}

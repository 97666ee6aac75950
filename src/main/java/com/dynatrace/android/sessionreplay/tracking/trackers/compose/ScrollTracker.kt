/*
 * Contract for reporting one scroll of a Compose view.
 */
package com.dynatrace.android.sessionreplay.tracking.trackers.compose

import com.dynatrace.android.sessionreplay.tracking.model.UIComposeView

internal interface ScrollTracker {
    fun trackScroll(uiComposeView: UIComposeView)
}

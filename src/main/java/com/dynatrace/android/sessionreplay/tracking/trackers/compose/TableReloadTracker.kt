/*
 * Contract for reporting a table reload of the given Compose view.
 */
package com.dynatrace.android.sessionreplay.tracking.trackers.compose

import com.dynatrace.android.sessionreplay.tracking.model.UIComposeView

internal interface TableReloadTracker {
    fun trackTableReload(uiComposeView: UIComposeView)
}

/*
 * Holds one attached root's view, window and layout. get yields a ViewHolder only when all three
 * are present, and clear drops the view so later get calls return null while the layout stays
 * stored.
 */
package com.dynatrace.android.internal.api.compose.model

import android.view.View
import android.view.Window
import androidx.compose.ui.layout.LayoutInfo
import com.dynatrace.android.sessionreplay.tracking.model.UIView

/**
 * Helper class to handle View and LayoutInfo.
 */
internal class ComposeViewHolder {

    private var composeView: UIView? = null
    private var rootLayout: LayoutInfo? = null

    fun init(view: View, window: Window, layoutInfo: LayoutInfo) {
        rootLayout = layoutInfo
        composeView = UIView(view, window)
    }

    fun get(): ViewHolder? {
        // Also null when the UIView has no container view or window.
        return if (composeView?.containerView != null && composeView?.containerWindow != null && rootLayout != null) {
            val view = composeView?.containerView
            val window = composeView?.containerWindow
            ViewHolder(view!!, window!!, rootLayout!!)
        } else {
            null
        }
    }

    fun clear() {
        composeView = null
    }
}

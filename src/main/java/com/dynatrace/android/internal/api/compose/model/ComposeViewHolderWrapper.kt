/*
 * Keeps ComposeViewHolders in attach order so the newest can be read as last, which is null for an
 * empty list or a cleared holder; detach removes the first holder whose view equals the given
 * root.
 */
package com.dynatrace.android.internal.api.compose.model

import android.view.View
import android.view.Window
import androidx.compose.ui.layout.LayoutInfo

internal class ComposeViewHolderWrapper {

    private val composeViewHolderList = mutableListOf<ComposeViewHolder>()

    val last: ViewHolder?
        get() = composeViewHolderList.lastOrNull()?.get()

    /**
     * Throws on an empty list.
     */
    fun get(): ComposeViewHolder = composeViewHolderList.last()

    fun attachComposeViewHolder(view: View, window: Window, layoutInfo: LayoutInfo) {
        ComposeViewHolder().apply {
            init(view, window, layoutInfo)
        }.also {
            composeViewHolderList += it
        }
    }

    fun detachComposeViewHolder(view: View) {
        composeViewHolderList.firstOrNull { it.get()?.view == view }?.let {
            composeViewHolderList.remove(it)
        }
    }

}

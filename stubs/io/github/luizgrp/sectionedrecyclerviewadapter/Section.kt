// Stand-in for SectionedRecyclerViewAdapter (io.github.luizgrp, not served): one section of the
// adapter, with an optional header and footer, and its items (LOADED) or its empty view (any other state).
package io.github.luizgrp.sectionedrecyclerviewadapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class Section(val sectionParameters: SectionParameters) {

    enum class State { LOADING, LOADED, FAILED, EMPTY }

    var state: State = State.LOADED
        private set
    var isVisible: Boolean = true
    private var hasHeader: Boolean = sectionParameters.headerResourceId != null
    private var hasFooter: Boolean = sectionParameters.footerResourceId != null

    fun setState(state: State) {
        this.state = state
    }

    fun hasHeader() = hasHeader
    fun setHasHeader(hasHeader: Boolean) {
        this.hasHeader = hasHeader
    }

    fun hasFooter() = hasFooter
    fun setHasFooter(hasFooter: Boolean) {
        this.hasFooter = hasFooter
    }

    /**
     * Rows of the section's body: the items when loaded, else one row for the state's view.
     */
    fun getSectionItemsTotal(): Int {
        val body = if (state == State.LOADED) getContentItemsTotal() else 1
        return body + (if (hasHeader) 1 else 0) + (if (hasFooter) 1 else 0)
    }

    abstract fun getContentItemsTotal(): Int

    abstract fun getItemViewHolder(view: View): RecyclerView.ViewHolder

    abstract fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int)

    open fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        onBindItemViewHolder(holder, position)
    }

    open fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder =
        throw UnsupportedOperationException("getHeaderViewHolder is not overridden")

    open fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {}

    open fun getFooterViewHolder(view: View): RecyclerView.ViewHolder =
        throw UnsupportedOperationException("getFooterViewHolder is not overridden")

    open fun onBindFooterViewHolder(holder: RecyclerView.ViewHolder) {}

    open fun getEmptyViewHolder(view: View): RecyclerView.ViewHolder =
        throw UnsupportedOperationException("getEmptyViewHolder is not overridden")

    open fun onBindEmptyViewHolder(holder: RecyclerView.ViewHolder) {}
}

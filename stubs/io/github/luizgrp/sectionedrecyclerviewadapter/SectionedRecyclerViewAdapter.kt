// Stand-in for SectionedRecyclerViewAdapter (io.github.luizgrp, not served): an adapter made of
// sections laid one after the other; each view type names a section and the kind of row.
package io.github.luizgrp.sectionedrecyclerviewadapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

open class SectionedRecyclerViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val sections = mutableListOf<Section>()

    fun addSection(section: Section) {
        sections.add(section)
    }

    fun removeAllSections() {
        sections.clear()
    }

    fun getSectionCount() = sections.size

    override fun getItemCount(): Int = sections.filter { it.isVisible }.sumOf { it.getSectionItemsTotal() }

    override fun getItemViewType(position: Int): Int {
        val (index, section, offset) = locate(position)
        return index * TYPES + kindOf(section, offset)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val section = sections[viewType / TYPES]
        val params = section.sectionParameters
        fun inflate(layout: Int?) = LayoutInflater.from(parent.context)
            .inflate(requireNotNull(layout) { "No layout for view type $viewType" }, parent, false)
        return when (viewType % TYPES) {
            HEADER -> section.getHeaderViewHolder(inflate(params.headerResourceId))
            FOOTER -> section.getFooterViewHolder(inflate(params.footerResourceId))
            EMPTY -> section.getEmptyViewHolder(inflate(params.emptyResourceId))
            else -> section.getItemViewHolder(inflate(params.itemResourceId))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val (_, section, offset) = locate(position)
        when (kindOf(section, offset)) {
            HEADER -> section.onBindHeaderViewHolder(holder)
            FOOTER -> section.onBindFooterViewHolder(holder)
            EMPTY -> section.onBindEmptyViewHolder(holder)
            else -> section.onBindItemViewHolder(holder, offset - if (section.hasHeader()) 1 else 0)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        val (_, section, offset) = locate(position)
        if (kindOf(section, offset) == ITEM) {
            section.onBindItemViewHolder(holder, offset - if (section.hasHeader()) 1 else 0, payloads)
        } else {
            onBindViewHolder(holder, position)
        }
    }

    private fun locate(position: Int): Triple<Int, Section, Int> {
        var start = 0
        sections.forEachIndexed { index, section ->
            if (!section.isVisible) return@forEachIndexed
            val total = section.getSectionItemsTotal()
            if (position < start + total) return Triple(index, section, position - start)
            start += total
        }
        throw IndexOutOfBoundsException("Invalid position $position")
    }

    private fun kindOf(section: Section, offset: Int): Int {
        if (section.hasHeader() && offset == 0) return HEADER
        if (section.hasFooter() && offset == section.getSectionItemsTotal() - 1) return FOOTER
        return if (section.state == Section.State.LOADED) ITEM else EMPTY
    }

    companion object {
        private const val HEADER = 0
        private const val FOOTER = 1
        private const val ITEM = 2
        private const val EMPTY = 3
        private const val TYPES = 4
    }
}

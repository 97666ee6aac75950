/*
 * Builds one titled group of time slots for a sectioned RecyclerView adapter. It has a header
 * showing the title and one row per FlexibleSearchDate, shown as its short time. It has a footer
 * only when it is the last section. The adapter reads getContentItemsTotal for the row count, then
 * creates and binds holders from the three layouts given to SectionParameters.
 */
package es.milevik.carsharing.map.whenwhere

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import es.milevik.carsharing.R
import es.milevik.carsharing.common.dates.formatToShortTime
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters

internal class FlexibleSearchCalendarSection(
    private val title: String,
    private val list: List<FlexibleSearchDate>,
    isLastSection: Boolean
) : Section(
    SectionParameters.builder()
        .itemResourceId(R.layout.layout_timeslots_item)
        .headerResourceId(R.layout.layout_timeslots_header)
        .footerResourceId(R.layout.layout_timeslots_footer)
        .build()
) {

    init {
        // Only the final section gets a footer, so stacked sections end with one footer.
        setHasFooter(isLastSection)
    }

    override fun getContentItemsTotal(): Int {
        return list.size
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        return ItemViewHolder(view)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as ItemViewHolder

        val time = list[position].date.formatToShortTime()
        itemHolder.tvItem.text = time
        // The tag stores the adapter-wide position, which counts earlier header rows, not the
        // index into list.
        itemHolder.rootView.tag = itemHolder.bindingAdapterPosition
    }

    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder {
        return HeadersViewHolder(view)
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
        (holder as HeadersViewHolder).tvTitle.text = title
    }

    override fun getFooterViewHolder(view: View): RecyclerView.ViewHolder {
        return FooterViewHolder(view)
    }
}

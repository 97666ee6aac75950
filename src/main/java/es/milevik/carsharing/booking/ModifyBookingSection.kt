/*
 * Renders one block of the modify-booking list per parking: a header row bound to that parking and
 * one row per vehicle item. An empty layout is shown when the section is put into its empty state.
 * ModifyBookingVehiclesAdapter builds these sections and passes the shared click listener down to
 * every row.
 */
package es.milevik.carsharing.booking

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import es.milevik.carsharing.R
import es.milevik.carsharing.model.CarouselItem
import es.milevik.carsharing.model.Parking
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters

class ModifyBookingSection(private val parking: Parking?, private val list: List<CarouselItem>, private val onBookClickListener: OnBookClickListener?): Section(SectionParameters.builder().itemResourceId(R.layout.item_modify_booking_vehicle).headerResourceId(R.layout.item_modify_booking_header).emptyResourceId(R.layout.item_empty_view).build()) {

    override fun getContentItemsTotal(): Int {
        return list.size
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        return ItemViewHolder(view)
    }

    override fun getEmptyViewHolder(view: View): RecyclerView.ViewHolder {
        return EmptyViewHolder(view)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewHolder = holder as ItemViewHolder
        itemViewHolder.bindViewHolder(list[position], onBookClickListener)
        // position indexes this section's own list, while the tag stores the holder's position in
        // the whole adapter, counting every section and header.
        itemViewHolder.rootView.tag = itemViewHolder.bindingAdapterPosition
    }

    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder {
        return HeadersViewHolder(view)
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
        val headersViewHolder = holder as HeadersViewHolder
        headersViewHolder.bind(parking)
    }

}

/*
 * Splits a flat vehicle list into sections, one per parking, in the order each parking first
 * appears. A single empty section stands in when there are no vehicles but the booking names a
 * parking.
 */
package es.milevik.carsharing.booking

import es.milevik.carsharing.data.network.api.glide.model.GlideBooking
import es.milevik.carsharing.model.CarouselItem
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

class ModifyBookingVehiclesAdapter(booking: GlideBooking?, items: List<CarouselItem>, onBookClickListener: OnBookClickListener?): SectionedRecyclerViewAdapter() {

    init {
        fillDataSource(booking, items, onBookClickListener)
    }

    private fun fillDataSource(booking: GlideBooking?, items: List<CarouselItem>, onBookClickListener: OnBookClickListener?) {
        // Insertion order fixes section order. Example: items at parkings P1, P2, P1 give section
        // P1 with the first and third item, then section P2.
        val sectionsMap = LinkedHashMap<String, MutableList<CarouselItem>>()
        // With no items and no parking name, no section is added at all and the list stays blank.
        if(items.isEmpty() && booking?.parking?.name.isNullOrEmpty().not()) {
            val section = ModifyBookingSection(parking = booking?.parking, list = emptyList(), onBookClickListener = onBookClickListener)
            section.setState(Section.State.EMPTY)
            addSection(section)
            return
        }
        //Group items in Parkings maps
        for (item in items) {
            // Items without a parking share the empty-string key and so land in one section.
            val parkingId = item.parking?.id ?: ""
            if(sectionsMap[parkingId] == null) {
                sectionsMap[parkingId] = mutableListOf(item)
            } else {
                sectionsMap[parkingId]?.add(item)
            }
        }
        //Add sections grouped by parking
        sectionsMap.values.forEach { sectionItems ->
            addSection(ModifyBookingSection(parking = sectionItems.firstOrNull()?.parking, list = sectionItems, onBookClickListener = onBookClickListener))
        }
    }

}

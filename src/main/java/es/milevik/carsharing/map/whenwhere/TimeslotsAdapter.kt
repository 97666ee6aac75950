/*
 * Builds a day-sectioned grid of time slots from an availability timeline and lets the user pick a
 * start and an end slot. fillDataSource runs once from init. It steps from the first slot's start
 * to the last slot's end in site-specific intervals and marks each step available or not. It drops
 * past steps and steps in closed-parking slots, then groups the rest by formatted day into
 * sections. Each click reads the item's view tag as a dataSource index and updates startDateIndex
 * and endDateIndex. It then reports the dates to the listener and rebinds, so setUpItemAppearance
 * recolours the selected range.
 */
package es.milevik.carsharing.map.whenwhere

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import es.milevik.carsharing.R
import es.milevik.carsharing.common.dates.addMinutes
import es.milevik.carsharing.common.dates.getDateSetToNextTimeInterval
import es.milevik.carsharing.common.dates.minutesBefore
import es.milevik.carsharing.common.dates.prettyDate
import es.milevik.carsharing.data.network.api.glide.model.GlideAvailabilityTimelineResponse
import es.milevik.carsharing.map.whenwhere.FlexibleSearchAvailability.AVAILABLE
import es.milevik.carsharing.map.whenwhere.FlexibleSearchAvailability.EMPTY
import es.milevik.carsharing.map.whenwhere.FlexibleSearchAvailability.NOT_AVAILABLE
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import java.util.Date

class TimeslotsAdapter(
        private val context : Context,
        private val onDatesSelectionListener: OnDatesSelectionListener?,
        timelineResponse: GlideAvailabilityTimelineResponse?
) : SectionedRecyclerViewAdapter() {

    /**
     * Both indexes point into dataSource, and -1 means nothing is selected; a valid end is only
     * ever set while a start exists and lies after it.
     */
    private var startDateIndex = -1
    private var endDateIndex = -1
    /**
     * Each day contributes one EMPTY entry followed by its slots, so indexes here count one extra
     * row per day ahead of that day's slots.
     */
    private val dataSource = ArrayList<FlexibleSearchDate>()

    init {
        fillDataSource(timelineResponse)
    }

    private fun fillDataSource(timelineResponse: GlideAvailabilityTimelineResponse?) {

        // Duplicates by start/end pair are removed and the rest sorted by start, so the first and
        // last elements bound the walk below; a null response or slot list ends up empty and
        // nothing is shown.
        val list = timelineResponse?.availabilityTimeSlots
            ?.distinctBy { Pair(it?.start, it?.end) }
            ?.sortedBy { it?.start }
            ?: emptyList()

        if (list.isEmpty()) return

        // Step length in minutes, 15 when the site gives none.
        val timeInterval = timelineResponse?.glideParking?.site?.bookingTimeIntervalRoundedTo5 ?: 15
        val startPickupRaw = list.firstOrNull()?.start ?: java.util.Date()
        val startDropOffRaw = list.lastOrNull()?.end
        var startDate = startPickupRaw.getDateSetToNextTimeInterval(timeInterval)
        val fullListWithDates = ArrayList<FlexibleSearchDate>()
        // Example with a 30-minute step and slots 10:00–11:00 and 12:00–13:00: 10:00, 10:30 and
        // 11:00 are AVAILABLE, 11:30 is NOT_AVAILABLE, and 12:00 through 13:00 are AVAILABLE.
        // Steps before the current time are skipped.
        while (startDate <= startDropOffRaw) {
            if (startDate.before(Date())) {
                startDate = startDate.addMinutes(timeInterval)
                continue
            }
            // Both bounds are inclusive and the first match wins, so a step equal to one slot's
            // end and the next slot's start takes the earlier slot's parkingClosed flag.
            val matchingBackendSlot = list.firstOrNull {  startDate >= it?.start && startDate <= it?.end}
            val fsDate : FlexibleSearchDate? = if (matchingBackendSlot != null) {
                // A closed-parking step is left out of the grid entirely instead of being shown
                // greyed out.
                if (matchingBackendSlot.parkingClosed == true) {
                    null
                } else {
                    FlexibleSearchDate(startDate, AVAILABLE)
                }
            } else {
                FlexibleSearchDate(startDate, NOT_AVAILABLE)
            }

            fsDate?.let {
                fullListWithDates.add(it)
            }
            startDate = startDate.addMinutes(timeInterval)
        }
        // Don't show any time slots if none is left.
        if (fullListWithDates.isEmpty()) {
            return
        }
        // groupBy keeps first-seen key order and the steps are already chronological, so sections
        // come out in day order.
        val groupByDay = fullListWithDates.groupBy { it.date.prettyDate(context, true) }
        for (entry in groupByDay.entries) {
            dataSource.add(FlexibleSearchDate(entry.value.first().date, EMPTY))
            dataSource.addAll(entry.value)
            @Suppress("SENSELESS_COMPARISON")
            val isTheLastElement = entry == groupByDay.entries.last()
            addSection(FlexibleSearchCalendarSection(entry.key, entry.value, isTheLastElement))
        }
    }

    /**
     * Listeners are attached once per created holder; item clicks go through onItemClicked, and
     * footer clicks ask the listener for a specific-dates search.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemViewHolder = super.onCreateViewHolder(parent, viewType)
        if (itemViewHolder is ItemViewHolder) {
            itemViewHolder.rootView.setOnClickListener { onItemClicked(it) }
        } else if (itemViewHolder is FooterViewHolder) {
            itemViewHolder.itemView.setOnClickListener {
                onDatesSelectionListener?.onSearchSpecificDates()
            }
        }
        return itemViewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        setUpItemAppearance(holder, position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        setUpItemAppearance(holder, position)
    }

    /**
     * Colour precedence is unavailable, then start, then end, then strictly between them. While
     * endDateIndex is -1, the between case can never match.
     */
    private fun setUpItemAppearance(holder: RecyclerView.ViewHolder, adapterPosition: Int) {
        if (holder is ItemViewHolder) {
            val tvItem = holder.tvItem
            val availability = dataSource.getOrNull(adapterPosition)?.availability
            val textColor : Int
            val backgroundColor : Int
            when {
                availability == NOT_AVAILABLE -> {
                    backgroundColor = Color.TRANSPARENT
                    textColor = tvItem.context.getColor(R.color.cerebral_grey)
                }
                adapterPosition == startDateIndex -> {
                    textColor = tvItem.context.getColor(R.color.colorWhite)
                    backgroundColor = tvItem.context.getColor(R.color.primary_orange_color)
                }
                adapterPosition == endDateIndex -> {
                    textColor = tvItem.context.getColor(R.color.colorWhite)
                    backgroundColor = tvItem.context.getColor(R.color.primary_orange_color)
                }
                adapterPosition > startDateIndex && adapterPosition < endDateIndex -> {
                    textColor = tvItem.context.getColor(R.color.black)
                    backgroundColor = tvItem.context.getColor(R.color.primaryOrangeFixed)
                }
                else -> {
                    backgroundColor = Color.TRANSPARENT
                    textColor = tvItem.context.getColor(R.color.black)
                }
            }
            tvItem.apply {
                setTextColor(textColor)
                setBackgroundColor(backgroundColor)
            }
        }
    }

    private fun onItemClicked(view: View) {
        val position = view.tag as Int
        val shouldSelectEndDate = startDateIndex >= 0
        val isEndDatePositionSelected = endDateIndex >= 0
        // Tapping the lone selected start again clears it without notifying the listener.
        if (!isEndDatePositionSelected && startDateIndex == position) {
            startDateIndex = -1
            notifyItemChanged(position)
            return
        }

        var isValid = true

        when (dataSource.getOrNull(position)?.availability) {
            NOT_AVAILABLE -> {
                onDatesSelectionListener?.showError(R.string.GL_TIMESLOT_NOT_AVAILABLE)
                isValid = false
            }
            AVAILABLE -> {
                when {
                    // A new start is chosen when none exists, when the tap is at or before the
                    // start, or when a full range already exists; any existing end is discarded.
                    !shouldSelectEndDate || !(position > startDateIndex) || isEndDatePositionSelected -> {
                        startDateIndex = position
                        endDateIndex = -1
                    }
                    // The selected range must span at least 30 minutes as measured by
                    // minutesBefore; a shorter one keeps the current selection and shows an error.
                    dataSource[startDateIndex].date.minutesBefore(dataSource[position].date) < 30 -> {
                        onDatesSelectionListener?.showError(R.string.GL_BOOKING_DURATION_TOO_SHORT)
                        isValid = false
                    }
                    else -> {
                        // Every entry after the start up to the tap is checked. EMPTY day entries
                        // pass because only NOT_AVAILABLE fails, so a range may cross days.
                        for (i in position downTo startDateIndex + 1) {
                            if (dataSource[i].availability == NOT_AVAILABLE) {
                                onDatesSelectionListener?.showError(R.string.GL_TIMESLOT_NOT_AVAILABLE)
                                isValid = false
                                break
                            }
                        }
                        if (isValid) {
                            endDateIndex = position
                        }
                    }
                }
            }
            else -> {}
        }

        if (isValid) {
            // Unset ends are reported as null; a full rebind is used because every item between
            // start and end may change colour.
            onDatesSelectionListener?.onDatesSelected(getStartDate()?.date, getEndDate()?.date)
            notifyDataSetChanged()
        }
    }

    private fun getStartDate() = if (startDateIndex >= 0 && startDateIndex < dataSource.size) dataSource[startDateIndex] else null
    private fun getEndDate() = if (endDateIndex >= 0 && endDateIndex < dataSource.size) dataSource[endDateIndex] else null

    companion object {
        /**
         * Example: a 411 dp wide screen with 80 dp columns gives 5.14 + 0.5 = 5.64, which
         * truncates to 5 columns.
         */
        fun calculateNoOfColumns(context: Context, columnWidthDp: Float): Int {
            val displayMetrics = context.resources.displayMetrics
            val screenWidthDp = displayMetrics.widthPixels / displayMetrics.density
            return (screenWidthDp / columnWidthDp + 0.5).toInt() // +0.5 for correct rounding to int.
        }
    }
}

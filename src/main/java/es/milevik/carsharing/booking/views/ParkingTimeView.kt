/*
 * Renders a parking schedule as text lines: weekly recurring slots labelled by day names and
 * one-time exceptional slots labelled by their date range, each followed by its opening hours.
 * Lines are appended with addBookingText and rebuilt from scratch on every setParkingSchedule
 * call; slotTimes turns an open flag and interval list into the hours text.
 */
package es.milevik.carsharing.booking.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import es.milevik.carsharing.R
import es.milevik.carsharing.data.network.api.glide.model.DaysOfWeek
import es.milevik.carsharing.data.network.api.glide.model.GlideSchedule
import es.milevik.carsharing.data.network.api.glide.model.GlideTimeInterval

/**
 * The opening times of the booking's parking during the booking: its weekly slots and its
 * exceptional dates. An always open parking only shows the opened message.
 */
class ParkingTimeView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        // Hidden until a schedule is set.
        visibility = View.GONE
    }

    fun setParkingSchedule(schedule: GlideSchedule?) {
        removeAllViews()
        if (schedule == null) {
            visibility = View.GONE
            return
        }
        // An always-open parking lists no slots, even if the schedule holds some.
        if (schedule.alwaysOpen) {
            addBookingText(context.getString(R.string.GL_PARKING_TIMESLOT_OPENED_MESSAGE))
        } else {
            addBookingText(context.getString(R.string.GL_PARKING_TIMESLOT_CLOSED_MESSAGE))
            // A null slot list counts as empty; a line reads like "Monday, Tuesday: From 08:00 to
            // 14:00", with the words taken from resources.
            schedule.recurringSlots.orEmpty().forEach { slot ->
                val days = slot.days.joinToString(", ") { dayName(it) }
                addBookingText("$days: ${slotTimes(slot.open, slot.timeIntervals)}")
            }
            schedule.oneTimeSlots.orEmpty().forEach { slot ->
                val dates = listOf(
                    context.getString(R.string.GL_PARKING_TIMESLOT_BETWEEN),
                    slot.prettyStartDate(context),
                    context.getString(R.string.GL_PARKING_TIMESLOT_AND),
                    slot.prettyEndDate(context)
                ).joinToString(" ")
                // A null or blank comment adds nothing; any other comment is appended in
                // parentheses.
                val comment = slot.comment?.takeIf { it.isNotBlank() }?.let { " ($it)" }.orEmpty()
                addBookingText("${context.getString(R.string.GL_PARKING_TIMESLOT_EXCEPTIONAL)} $dates: ${slotTimes(slot.open, slot.timeIntervals)}$comment")
            }
        }
        visibility = View.VISIBLE
    }

    /**
     * "From 08:00 to 14:00 and from 16:00 to 20:00", or closed.
     */
    private fun slotTimes(open: Boolean, intervals: List<GlideTimeInterval>): String =
        if (!open || intervals.isEmpty()) {
            context.getString(R.string.GL_PARKING_TIMESLOT_CLOSED)
        } else {
            // Intervals are joined with the localized "and", each one reading from its start to
            // its end.
            intervals.joinToString(" ${context.getString(R.string.GL_PARKING_TIMESLOT_AND)} ") {
                "${context.getString(R.string.GL_PARKING_TIMESLOT_FROM)} ${it.start} ${context.getString(R.string.GL_PARKING_TIMESLOT_TO)} ${it.end}"
            }
        }

    /**
     * The when is exhaustive over DaysOfWeek, so a new day value will not compile until it is
     * mapped here.
     */
    private fun dayName(day: DaysOfWeek): String = context.getString(
        when (day) {
            DaysOfWeek.MONDAY -> R.string.DAY_MONDAY
            DaysOfWeek.TUESDAY -> R.string.DAY_TUESDAY
            DaysOfWeek.WEDNESDAY -> R.string.DAY_WEDNESDAY
            DaysOfWeek.THURSDAY -> R.string.DAY_THURSDAY
            DaysOfWeek.FRIDAY -> R.string.DAY_FRIDAY
            DaysOfWeek.SATURDAY -> R.string.DAY_SATURDAY
            DaysOfWeek.SUNDAY -> R.string.DAY_SUNDAY
        }
    )
}

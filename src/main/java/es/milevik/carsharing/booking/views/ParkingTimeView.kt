package es.milevik.carsharing.booking.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import es.milevik.carsharing.data.network.api.glide.model.GlideSchedule

/**
 * The opening times of the booking's parking: one line per open recurring slot (its days and
 * intervals) and per open one-time slot. Hidden when the parking is always open or has no slots.
 */
class ParkingTimeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    var parkingSchedule: GlideSchedule? = null
        set(value) {
            field = value
            val lines = mutableListOf<String>()
            value?.recurringSlots.orEmpty().filter { it.open }.forEach { slot ->
                lines.add(slot.days.joinToString(", ") + ": " + slot.timeIntervals.joinToString(", ") { "${it.start}-${it.end}" })
            }
            value?.oneTimeSlots.orEmpty().filter { it.open }.forEach { slot ->
                lines.add("${slot.startDate} - ${slot.endDate}: " + slot.timeIntervals.joinToString(", ") { "${it.start}-${it.end}" })
            }
            text = lines.joinToString("\n")
            visibility = if (value == null || value.alwaysOpen || lines.isEmpty()) View.GONE else View.VISIBLE
        }
}

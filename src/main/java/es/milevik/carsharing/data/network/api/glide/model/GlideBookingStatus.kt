/*
 * Turns each booking status into a localized label by looking up a private table of string
 * resources. The two statuses whose strings take a date argument get a formatted date filled in.
 */
package es.milevik.carsharing.data.network.api.glide.model

import android.content.Context
import es.milevik.carsharing.R
import es.milevik.carsharing.common.dates.formatToMonthDayTime
import java.util.Date

enum class GlideBookingStatus {
    PRE_BOOKED,
    SCHEDULED,
    IN_PROGRESS,
    REQUESTED_TO_COMPLETE,
    COMPLETED,
    CANCELED,
    CLOSED;

    /**
     * If a status has no entry in the table, the constant name is returned instead. A null date is
     * passed to getString as a null argument.
     */
    fun getTranslatedName(context: Context, scheduledStart: Date?, realEnd: Date?): String =
        translations[this]?.let {
            when(this) {
                // SCHEDULED uses the planned start and COMPLETED uses the real end. Every other
                // status ignores both dates.
                SCHEDULED -> context.getString(it, scheduledStart?.formatToMonthDayTime())
                COMPLETED -> context.getString(it, realEnd?.formatToMonthDayTime())
                else -> context.getString(it)
            }
        } ?: name

    companion object {
        private val translations = mapOf(
            PRE_BOOKED to R.string.GL_MYBOOKINGS_STATUS_PREBOOKED,
            SCHEDULED to R.string.GL_MYBOOKINGS_STATUS_SCHEDULED_WITH_DATE,
            IN_PROGRESS to R.string.GL_MYBOOKINGS_STATUS_INPROGESS,
            REQUESTED_TO_COMPLETE to R.string.GL_MYBOOKINGS_STATUS_NCV,
            COMPLETED to R.string.GL_MYBOOKINGS_STATUS_COMPLETED_WITH_DATE,
            CANCELED to R.string.GL_MYBOOKINGS_STATUS_CANCELED,
            CLOSED to R.string.GL_MYBOOKINGS_STATUS_CLOSED
        )
    }
}

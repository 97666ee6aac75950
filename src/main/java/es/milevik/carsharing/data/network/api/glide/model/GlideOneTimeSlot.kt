/*
 * Describes a one-off slot with its time intervals and a start and end date kept as yyyy-MM-dd
 * text, and turns those dates into display text.
 */
package es.milevik.carsharing.data.network.api.glide.model

import android.content.Context
import es.milevik.carsharing.common.dates.prettyDate
import java.text.SimpleDateFormat
import java.util.Locale

data class GlideOneTimeSlot(
        val id: String,
        val open: Boolean,
        val timeIntervals: List<GlideTimeInterval>,
        val startDate: String,
        val endDate: String,
        val comment: String? = null
) {
    fun prettyStartDate(context: Context): String {
        // Parsing uses the default locale and a new formatter on each call. The parsed Date goes
        // to prettyDate, and the raw startDate text is returned when parse gives null.
        val parsedDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(this.startDate)
        return parsedDate?.let { it.prettyDate(context) }
                ?: this.startDate
    }

    fun prettyEndDate(context: Context): String {
        val parsedDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(this.endDate)
        return parsedDate?.let { it.prettyDate(context) }
                ?: this.endDate
    }
}

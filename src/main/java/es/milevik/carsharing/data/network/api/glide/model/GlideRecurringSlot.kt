/*
 * Groups an open flag, time intervals and days under an id.
 */
package es.milevik.carsharing.data.network.api.glide.model

data class GlideRecurringSlot(
    val id: String,
    val open: Boolean,
    val timeIntervals: List<GlideTimeInterval>,
    val days: List<DaysOfWeek>
)

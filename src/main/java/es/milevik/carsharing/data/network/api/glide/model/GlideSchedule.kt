/*
 * Combines an always-open flag with optional recurring and one-time slot lists.
 */
package es.milevik.carsharing.data.network.api.glide.model

data class GlideSchedule(
    val alwaysOpen: Boolean,
    val recurringSlots: List<GlideRecurringSlot>?,
    var oneTimeSlots: List<GlideOneTimeSlot>?
)

/*
 * Pairs one time slot's date with its availability state.
 */
package es.milevik.carsharing.map.whenwhere

import java.util.Date

data class FlexibleSearchDate(
    val date: Date,
    val availability: FlexibleSearchAvailability,
)

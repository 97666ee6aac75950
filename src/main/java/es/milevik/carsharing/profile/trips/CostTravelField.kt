/*
 * Models one row of a trip cost breakdown: a title string resource and an amount, with TimeField
 * also carrying a time used to fill in the title.
 */
package es.milevik.carsharing.profile.trips

import androidx.annotation.StringRes

sealed class CostTravelField(
    @StringRes val titleResId: Int,
    val value: Float
) {
    class TimeField(
        @StringRes titleResId: Int,
        value: Float,
        val time: Long
    ) : CostTravelField(titleResId, value)
    class CostField(
        @StringRes titleResId: Int,
        value: Float
    ) : CostTravelField(titleResId, value)
}

/*
 * Maps each bonus kind, None included, to a string resource id.
 */
package es.milevik.carsharing.model

import es.milevik.carsharing.R

enum class BonusType(val textResId: Int){
    CarBonus(R.string.TRIP_BONUS_CAR_BONUS),
    ParkBonus(R.string.MY_TRIPS_DETAIL_BONUS_PARK),
    None(R.string.MY_TRIPS_BONUS)
}

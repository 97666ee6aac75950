/*
 * Holds a trip's detail as Gson maps it from JSON, adding rate, image, billing, driver, payments,
 * park places and incentives to BaseTrip. The raw incentive list stays private, and callers read
 * the filtered incentives view instead.
 */
package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName
import es.milevik.carsharing.common.extensions.toArrayList

class TripDetail(
        @SerializedName("rate") val rate: String? = "",
        @SerializedName("imgUrl") val imgUrl: String = "",
        @SerializedName("billingItem") val billingItem: BillingItem? = null,
        @SerializedName("driver") val driver: Driver? = null,
        @SerializedName("billingItemCosts") val billingItemCosts: BillingItemCosts? = null,
        @SerializedName("payments") val payments: List<Payment> = listOf(),
        @SerializedName("incentivesList") private val incentivesList: ArrayList<TripDetailIncentive>? = null,
        @SerializedName("parkPlaceBegin") val parkPlaceBegin: Vehicle.ParkPlace? = null,
        @SerializedName("parkPlaceEnd") val parkPlaceEnd: Vehicle.ParkPlace? = null,
        @SerializedName("goldPin") val goldPin  : Boolean = false
) : BaseTrip() {

    /**
     * Rebuilt on every read, so each call gives a new list. Any incentive whose bonusType is None,
     * meaning both triggers are false, is left out.
     */
    val incentives: ArrayList<TripDetailIncentive> get() = incentivesList?.filter { it.bonusType != BonusType.None }.toArrayList()
    fun hasIncentives() = incentives.isNotEmpty()
}

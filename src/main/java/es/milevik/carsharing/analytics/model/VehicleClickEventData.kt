/*
 * Holds the identifiers of a clicked vehicle and turns them into an analytics Bundle of strings.
 */
package es.milevik.carsharing.analytics.model

import android.os.Bundle

data class VehicleClickEventData(
    val customerCode: String,
    val licensePlate: String,
    val vinNumber: String
)

fun VehicleClickEventData.asBundle() = Bundle().apply {
    /**
     * An empty customer code is sent as the text "null", so user_id is never blank.
     */
    putString("user_id", customerCode.ifEmpty { "null" })
    putString("license_plate", licensePlate)
    putString("vin_number", vinNumber)
}

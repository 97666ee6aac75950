/*
 * Values of a vehicle card event, flattened into a Bundle of three string keys.
 */
package es.milevik.carsharing.analytics.model

import android.os.Bundle

/**
 * Payload of the vehicle carousel card events.
 */
data class CarouselVehicleEventData(
    val customerId: String,
    val licensePlate: String,
    val engineCode: String
)

fun CarouselVehicleEventData.asBundle() = Bundle().apply {
    /**
     * An empty customer id is sent as the text "null".
     */
    putString("user_id", customerId.ifEmpty { "null" })
    putString("license_plate", licensePlate)
    putString("engine_code", engineCode)
}

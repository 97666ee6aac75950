/*
 * Pairs a licence plate with one of two Event values and packs both into a Bundle.
 */
package es.milevik.carsharing.analytics.model

import android.os.Bundle

data class DirectionsEventData(
    val licensePlate: String,
    val event: Event
) {
    enum class Event { CACHED, DIRECTIONS }
}

fun DirectionsEventData.asBundle(): Bundle = Bundle().apply {
    putString("PLATE", licensePlate)
    // Stores the enum constant's name.
    putString("SOURCE", event.name)
}

/*
 * Reservation, Bluetooth-active flag, operation and error for a car flow event.
 */
package es.milevik.carsharing.analytics.model

data class CarflowEventData(
    val reservationCode: String,
    val isBleActive: Boolean,
    val operation: String,
    val error: String
)

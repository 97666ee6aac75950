/*
 * Pairs a full Vehicle object, read from the JSON key car, with its availability status.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName
import es.milevik.carsharing.model.Vehicle

data class VehicleAvailability(
	@SerializedName("car") val vehicle: Vehicle,
	@SerializedName("status") val status: AvailabilityStatus
)

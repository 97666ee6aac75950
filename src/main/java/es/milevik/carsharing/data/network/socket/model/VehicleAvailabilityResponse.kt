/*
 * Availability status for a car given only as a plain string under the key car.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

data class VehicleAvailabilityResponse(
	@SerializedName("car") val vehicle: String,
	@SerializedName("status") val status: AvailabilityStatus
)

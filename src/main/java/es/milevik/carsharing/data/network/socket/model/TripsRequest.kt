/*
 * Request body asking for one page of trips, filtered by reservation state.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

data class TripsRequest(
	@SerializedName("page") val page: Int,
	@SerializedName("limit") val limit: Int,
	@SerializedName("reservationState") val reservationState: String
)

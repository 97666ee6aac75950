/*
 * One page of trips from resultList, with the lastPage flag read into isLastPage.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName
import es.milevik.carsharing.model.Trip

data class TripsResponse(
	@SerializedName("lastPage") val isLastPage: Boolean,
	@SerializedName("resultList") val trips: List<Trip>
)

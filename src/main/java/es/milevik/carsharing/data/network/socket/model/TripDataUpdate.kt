/*
 * Wraps a list of TripData entries under the tripData JSON key.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

data class TripDataUpdate(
    @SerializedName("tripData")
    val tripData: List<TripData>
)

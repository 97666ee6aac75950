/*
 * Gson request body shared by several reservation actions; all six fields are nullable with null
 * defaults, so callers fill only what an action needs.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

data class ReservationRequest(
    @SerializedName("carToken")
    val carToken: String? = null,
    @SerializedName("deviceToken")
    val deviceToken: String? = null,
    @SerializedName("reservationCode")
    val reservationCode: String? = null,
    @SerializedName("cancelType")
    val cancelType: String? = null,
    @SerializedName("parkPlaceCar")
    val endTripParkingData: EndTripParkingData? = null,
    @SerializedName("profileId")
    val profileId: String? = null
)

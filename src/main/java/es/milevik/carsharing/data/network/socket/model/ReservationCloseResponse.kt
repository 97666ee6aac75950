/*
 * Gson model of a reply listing locations, each reduced to only its id.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

data class ReservationCloseResponse(@SerializedName("locations") val locations: List<Location>) {
    data class Location(@SerializedName("id") val id: String)
}

/*
 * Gson-mapped pair of an id and its incidentType label.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

data class IncidentTypeResponse(
    @SerializedName("id")
    val id:String,
    @SerializedName("incidentType")
    val incidentType:String
)

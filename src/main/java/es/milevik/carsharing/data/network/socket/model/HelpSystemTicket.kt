/*
 * Gson-mapped help-system ticket in which only the location id and the text to send are
 * non-nullable; the secondary id, callback flag, callback time and reservation code may be null.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

data class HelpSystemTicket(
    @SerializedName("secondaryId")
    val secondaryId: String?,
    @SerializedName("locationId")
    val locationId: String,
    @SerializedName("callMe")
    val callMe: Boolean?,
    @SerializedName("callMeTime")
    val callMeTime: String?,
    @SerializedName("textToSend")
    val textToSend: String,
    @SerializedName("reservationCode")
    val reservationCode: String?
)

/*
 * Gson model of a help-system ticket, with each field bound to the JSON key of the same name.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

/**
 * Only reservationCode is nullable; every other field, including the callMe flag and its
 * callMeTime, has a non-null type.
 */
data class ResultHelpSystemTicket(
    @SerializedName("textToSend")
    val textToSend: String,
    @SerializedName("secondaryId")
    val secondaryId: String,
    @SerializedName("callMeTime")
    val callMeTime: String,
    @SerializedName("locationId")
    val locationId: String,
    @SerializedName("customerCode")
    val customerCode: String,
    @SerializedName("subType")
    val subType: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("callMe")
    val callMe: Boolean,
    @SerializedName("reservationCode")
    val reservationCode: String?
)

/*
 * Carries one reservation record decoded by Gson. Each @SerializedName gives the JSON key, which
 * differs from the property name only for carclubId and goldPin.
 */
package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName

/**
 * Only parkOn is mutable. expireDate, virtualKey, parkStart and parkEnd may be null, and all dates
 * stay as the unparsed strings received.
 */
data class Reservation(
        @SerializedName("carclubId") val carClubId: String,
        @SerializedName("carToken") val carToken: String,
        @SerializedName("code") val code: String,
        @SerializedName("customerToken") val customerToken: String,
        @SerializedName("deviceToken") val deviceToken: String,
        @SerializedName("parkOn") var parkOn: Boolean,
        @SerializedName("expireDate") val expireDate: String?,
        @SerializedName("goldPin") val isGoldPin: Boolean,
        @SerializedName("state") val state: ReservationState,
        @SerializedName("startDate") val startDate: String,
        @SerializedName("startLocation") val startLocation: String,
        @SerializedName("virtualKey") val virtualKey: String?,
        @SerializedName("parkStart") val parkStart: String?,
        @SerializedName("parkEnd") val parkEnd: String?
)

/*
 * Reset request body; mobile defaults empty, club code defaults to DEFAULT_CAR_CLUB.
 */
package es.milevik.carsharing.data.network.api.model

import com.google.gson.annotations.SerializedName

data class ResetPasswordRequest(
    @SerializedName("mobile") val mobile: String = "",
    @SerializedName("carclubCode") val carClubCode: String = CarClub().carClub
)

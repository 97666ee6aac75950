/*
 * Pairs a login with a car club code, which defaults to CarClub().carClub when omitted.
 */
package es.milevik.carsharing.data.network.api.hermes.model

import com.google.gson.annotations.SerializedName

data class SmsCodeRequest(
    @SerializedName("login")
    val login: String = "",
    @SerializedName("carclubCode")
    val carClubCode: String = CarClub().carClub
)

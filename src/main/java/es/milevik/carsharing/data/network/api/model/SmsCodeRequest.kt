/*
 * Gson body carrying a login and a car club code, the code defaulting from CarClub.
 */
package es.milevik.carsharing.data.network.api.model

import com.google.gson.annotations.SerializedName

data class SmsCodeRequest(
    @SerializedName("login") val login: String = "",
    @SerializedName("carclubCode") val carClubCode: String = CarClub().carClub
)

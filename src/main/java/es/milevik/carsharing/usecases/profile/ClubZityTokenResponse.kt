package es.milevik.carsharing.usecases.profile

import com.google.gson.annotations.SerializedName

/**
 * Server reply to the club token request: the token appended to the club URL.
 */
data class ClubZityTokenResponse(
    @SerializedName("token") val token: String?
)

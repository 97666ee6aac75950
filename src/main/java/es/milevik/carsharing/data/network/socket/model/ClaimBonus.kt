package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

/**
 * The bonus code the customer claims.
 */
data class ClaimBonus(
    @SerializedName("code")
    val code: String
)

package es.milevik.carsharing.data.network.api.glide.model

import com.google.gson.annotations.SerializedName

/**
 * Modelo de respuesta del login
 *
 * Parse GSON
 */
data class LoginToken(
    @SerializedName("access_token")
    val accessToken: String?,
    @SerializedName("refresh_token")
    val refreshToken: String?,
)

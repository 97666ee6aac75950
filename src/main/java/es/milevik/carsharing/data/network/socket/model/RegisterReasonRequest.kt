/*
 * Gson payload holding one register_reason string for the server.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

data class RegisterReasonRequest(
    @SerializedName("register_reason")
    val registerReason: String
)

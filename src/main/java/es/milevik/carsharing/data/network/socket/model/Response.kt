/*
 * Gson model of a bare success flag that defaults to false.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

data class Response(
    @SerializedName("success")
    val success: Boolean = false
)

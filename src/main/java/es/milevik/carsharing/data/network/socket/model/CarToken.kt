/*
 * Gson model carrying a single car token under the key "carToken".
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

data class CarToken(
    @SerializedName("carToken")
    val carToken: String
)

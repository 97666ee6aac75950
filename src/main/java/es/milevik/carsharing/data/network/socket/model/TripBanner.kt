/*
 * Gson model of a trip banner; the JSON key image fills imageUrl.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

data class TripBanner(
    @SerializedName("image")
    val imageUrl: String,
    @SerializedName("button")
    val button: FieldTranslateBanner
)

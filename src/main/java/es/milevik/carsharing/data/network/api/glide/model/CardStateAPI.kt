/*
 * Two card states that Gson maps from the lowercase JSON strings "in" and "out".
 */
package es.milevik.carsharing.data.network.api.glide.model

import com.google.gson.annotations.SerializedName

enum class CardStateAPI {
    @SerializedName("in")
    IN,
    @SerializedName("out")
    OUT
}

/*
 * Holds the states of two cards, which Gson reads from the JSON keys "1" and "2"; either state may
 * be null.
 */
package es.milevik.carsharing.data.network.api.glide.model

import com.google.gson.annotations.SerializedName

data class CardsPresenceAPI(
        @SerializedName("1")
        val card1: CardStateAPI?,
        @SerializedName("2")
        val card2: CardStateAPI?
)

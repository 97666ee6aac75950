package es.milevik.carsharing.data.network.api.hermes.model

import com.google.gson.annotations.SerializedName

/**
 * Order comes from the "order" field, not from the slide's place in the list.
 */
data class LandingCarouselSlide(
        @SerializedName("order") val order: Int,
        @SerializedName("img") val img: String,
        @SerializedName("text") val text: String
)

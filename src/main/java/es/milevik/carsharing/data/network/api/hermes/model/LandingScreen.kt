/*
 * Landing screen config for one language: a title plus its carousel slides.
 */
package es.milevik.carsharing.data.network.api.hermes.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class LandingScreen(
        @SerializedName("lang") val lang: String,
        @SerializedName("title") val title: String,
        @SerializedName("slides") val slides: ArrayList<LandingCarouselSlide>
)

/*
 * One landing carousel slide, parcelable so it can be passed in a Bundle.
 */
package es.milevik.carsharing.data.network.api.hermes.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class LandingCarouselSlide(
        @SerializedName("order") val order: Int,
        @SerializedName("img") val img: String,
        @SerializedName("text") val text: String
) : Parcelable

/*
 * Banner is a data model that Gson fills from JSON and that can be passed between Android
 * components as a Parcelable. Each language variant of the banner sits in the LocalizedImage list.
 * The area is kept as a raw geoLocation string, and points stays empty until calculatePoints fills
 * it.
 */
package es.milevik.carsharing.model

import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Banner(
    @SerializedName("bannerId") val bannerId: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("locationId") val locationId: String = "",
    @SerializedName("bannerlang") val localizedImages: List<LocalizedImage> = emptyList(),
    @SerializedName("geoLocation") val geoLocation: String? = null,
    @Transient val points: MutableList<LatLng> = mutableListOf()
) : Parcelable {

    /**
     * Each entry is one language's variant, and its lang is compared with Locale language codes.
     */
    @Parcelize
    data class LocalizedImage(
        @SerializedName("image") val url: String = "",
        @SerializedName("imageName") val imageName: String = "",
        @SerializedName("bannerId") val bannerId: String = "",
        @SerializedName("id") val id: String = "",
        @SerializedName("lang") val lang: String = "",
        @SerializedName("name") val name: String = "",
        @SerializedName("closeName") val closeName: String = "",
        @SerializedName("description") val description: String = "",
        @SerializedName("link") val link: String = ""
    ) : Parcelable
}

/*
 * Holds one nullable banner value per JSON language key plus a "default" entry, and @Parcelize
 * generates the Parcelable code so it can be passed in a Bundle or Intent.
 */
package es.milevik.carsharing.data.network.socket.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class FieldTranslateBanner(
    @SerializedName("default") val default: FieldTranslateBannerValue?,
    @SerializedName("en") val en: FieldTranslateBannerValue?,
    @SerializedName("it") val it: FieldTranslateBannerValue?,
    @SerializedName("fr") val fr: FieldTranslateBannerValue?,
    @SerializedName("es") val es: FieldTranslateBannerValue?
) : Parcelable

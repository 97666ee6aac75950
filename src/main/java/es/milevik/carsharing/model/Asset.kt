/*
 * Gson-mapped asset details. @Parcelize generates the Parcelable code, so an Asset can be passed
 * in Android Intents or Bundles.
 */
package es.milevik.carsharing.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Asset(
    @SerializedName("model") val model: String,
    @SerializedName("imageUrl") val imageUrl: String,
    @SerializedName("licensePlate") val licensePlate: String

) : Parcelable

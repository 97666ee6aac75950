/*
 * Holds one banner entry, where url is read from the JSON key "urlTo" and Gson can still leave it
 * null if that key is absent.
 */
package es.milevik.carsharing.data.network.socket.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class FieldTranslateBannerValue(
    @SerializedName("name") val name: String?,
    @SerializedName("urlTo") val url : String,
    @SerializedName("action")
    val action: String?
) : Parcelable

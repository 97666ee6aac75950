/*
 * Models one additional fee for Gson, with each property bound to the JSON key named in its
 * SerializedName annotation.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

/**
 * Only id, value and enabled are non-nullable; the text and date fields are nullable, and
 * updateDate, link and secondaryText also default to null when the constructor omits them.
 */
data class AdditionalFee(
    @SerializedName("updateDate")
    val updateDate: String? = null,
    @SerializedName("locationId")
    val locationId: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("link")
    val link: String? = null,
    @SerializedName("description")
    val description: String?,
    @SerializedName("id")
    val id: String,
    @SerializedName("fullDescription")
    val fullDescription: String?,
    @SerializedName("value")
    val value: Double,
    @SerializedName("enabled")
    val enabled: Boolean,
    @SerializedName("secondaryText")
    val secondaryText: String? = null,
    @SerializedName("createDate")
    val createDate: String?
)

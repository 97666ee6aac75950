/*
 * Gson model of a map icon tied to one location and to a banner through bannerId, with optional
 * coordinates, icon, image and geo information.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

/**
 * Latitude and longitude are nullable, so callers must check both before placing the icon on a
 * map.
 */
data class MapPubIcon(
    @SerializedName("id")
    val id: String,
    @SerializedName("locationId")
    val locationId: String,
    @SerializedName("latitude")
    val latitude: Double?,
    @SerializedName("longitude")
    val longitude: Double?,
    @SerializedName("bannerId")
    val bannerId: String,
    @SerializedName("icon")
    val icon: String?,
    @SerializedName("enabled")
    val enabled: Boolean,
    @SerializedName("createDate")
    val createDate: String,
    @SerializedName("updateDate")
    val updateDate: String?,
    @SerializedName("user")
    val user: String?,
    @SerializedName("geoInformation")
    val geoInformation: String?,
    @SerializedName("image")
    val image: String?
)

/*
 * Holds a Gson-mapped record tying a location to a nested TripBanner, with the JSON key enable
 * read into the enabled property.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

/**
 * Dates are kept as raw strings, not parsed.
 */
data class TripPubBanner(
	@SerializedName("id") val id: String,
	@SerializedName("locationId") val locationId: String,
	@SerializedName("name") val name: String,
	@SerializedName("description") val description: String?,
	@SerializedName("createDate") val createDate: String?,
	@SerializedName("updateDate") val updateDate: String?,
	@SerializedName("user") val user: String?,
	@SerializedName("banner") val banner: TripBanner,
	@SerializedName("enable") val enabled: Boolean
)

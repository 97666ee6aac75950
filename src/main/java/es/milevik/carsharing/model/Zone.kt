/*
 * Models a map zone that Gson fills from JSON, with its outline kept as one bracketed coordinate
 * string. Its two fee fields are marked transient, so Gson skips them and other code has to set
 * them. Extension members parse the outline into LatLng points, test the current category, build a
 * marker position and group zones by locationId.
 */
package es.milevik.carsharing.model

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

import es.milevik.carsharing.common.utils.Logger

data class Zone(
	@SerializedName("zoneId") val zoneId: String? = "",
	@SerializedName("code") val code: String? = "",
	@SerializedName("description") val description: String? = "",
	@SerializedName("defaultCategory") val defaultCategory: Category = Category.UNKNOWN,
	@SerializedName("currentCategory") val currentCategory: Category = Category.UNKNOWN,
	@SerializedName("carClubCode") val carClubCode: String? = "",
	@SerializedName("updateDate") val updateDate: Long? = 0,
	@SerializedName("updateUser") val updateUser: String? = "",
	@SerializedName("locationId") val locationId: String? = "",
	@SerializedName("geoInformation") val geoInformation: String? = "",
	@SerializedName("latitude") val latitude: Double? = null,
	@SerializedName("longitude") val longitude: Double? = null,
	@SerializedName("modelList") val modelList: List<String>? = null,

	//TODO @Ref :Add ZoneFee to the domain model
	@Transient var startZoneFee: ZoneFee?,
	@Transient var endZoneFee: ZoneFee?
) {

	/**
	 * Parses geoInformation again on every call, and gives false whenever that parse fails.
	 */
	fun hasPoints(): Boolean = points.isNotEmpty()

	enum class Category {
		WANTED, UNWANTED, HIDDEN, UNKNOWN, FEE
	}
}

/**
 * Parses the zone's geo information into a list of coordinates.
 *
 * @return Coordinates info on format LatLng, or an empty list if they can't be parsed
 */
val Zone.points: List<LatLng>
	get() {
		return try {
			// Splitting on "],[" and then stripping brackets turns "[40.1,-3.7],[40.2,-3.6]" into
			// "40.1,-3.7" and "40.2,-3.6". A null geoInformation gives an empty list without
			// logging.
			val stringPoints = this.geoInformation?.split("],[")?.map {
				it.replace("[", "").replace("]", "")
			}
			val latLngs = mutableListOf<LatLng>()
			stringPoints?.forEach { point ->
				val pair = point.split(",")
				// The first number becomes latitude. A part with fewer than two numbers or with
				// non-numeric text throws, and the catch then drops every point, not just the bad
				// one; an empty string fails this way too.
				latLngs.add(LatLng(pair[0].toDouble(), pair[1].toDouble()))
			}
			latLngs
		} catch (ex: Exception) {
			Logger.w(TAG, "Couldn't extract $zoneId zone's coordinates.", ex)
			emptyList()
		}
	}

private const val TAG = "Zone"

val Zone.isWanted: Boolean get() = currentCategory == Zone.Category.WANTED
val Zone.isUnwanted: Boolean get() = currentCategory == Zone.Category.UNWANTED
val Zone.isUnknown: Boolean get() = currentCategory == Zone.Category.UNKNOWN
val Zone.isFee: Boolean get() = currentCategory == Zone.Category.FEE

//TODO @Ref: Refactor this in the Domain Model
val Zone.markerLocation: LatLng?
	get() {
		// Null unless both coordinates are present.
		return if (latitude != null && longitude != null) {
			LatLng(latitude, longitude)
		} else {
			null
		}
	}

//TODO @Ref: Refactor this in the Domain Model
fun List<Zone>.toLocationMap(): Map<String, List<Zone>> {

	// Zones with a null locationId are left out, and each group keeps the input order of its
	// zones.
	return this.fold(mutableMapOf<String, MutableList<Zone>>()) { map, zone ->
		zone.locationId?.let { locId ->
			map[locId]?.add(zone) ?: map.put(locId, mutableListOf(zone))
		}
		map
	}
}

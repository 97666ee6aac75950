/*
 * Models a parking site read through Gson and passed between Android components as a Parcelable,
 * and adapts the Glide parking model into it. Identity rests on id alone. Extensions derive a
 * Location and LatLng from the coordinates, group lists by locationId, and parse geoInformation
 * into a polygon that contains() tests points against.
 */
package es.milevik.carsharing.model

import android.location.Location
import android.os.Parcelable

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import com.google.maps.android.PolyUtil

import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.network.api.glide.model.GlideParking
import es.milevik.carsharing.data.network.api.glide.model.GlideSite

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class Parking (
    @SerializedName("id")
    val id: String,
    @SerializedName("latitude")
    var latitude: Double,
    @SerializedName("longitude")
    var longitude: Double,
    @SerializedName("address")
    var address : String? = null,
    @SerializedName("description")
    val description: String,
    @SerializedName("locationId")
    val locationId: String = "",
    @SerializedName("type")
    val type: Type,
    @SerializedName("enabled")
    val isEnabled: Boolean,
    @SerializedName("imageUrl")
    val imageUrl: String? = "",
    @SerializedName("geoInformation")
    val geoInformation: String? = null,
    @SerializedName("parkFloor")
    val floor: Boolean = false,
    @SerializedName("parkModel")
    val module: Boolean = false,
    @SerializedName("parkSpace")
    val space: Boolean = false,
    @SerializedName("parkSubcategory")
    val section: Boolean = false,
    @SerializedName("numberCars")
    var numberCars: Int = 0,
    @SerializedName("name")
    val name: String?,
    @SerializedName("disabledSign")
    val disabledSign: Boolean = false,
    @SerializedName("modelList")
    val modelList: List<String>?= null,
    val isGlide : Boolean = false,
    val site : GlideSite? = null,
): Parcelable {

    /**
     * Declared outside the constructor, so copy() and parcelling drop it and it comes back null.
     */
    @IgnoredOnParcel
    var distanceToUser: Double? = null

    enum class Type {
        PLUG,
        FREE,
        NORMAL,
        AIRPORT
    }

    companion object {

        /**
         * Returns null for null input; missing coordinates become 0.0, 0.0, the type is NORMAL,
         * and the result is enabled and flagged isGlide with its site kept.
         */
        fun fromGlide(parking: GlideParking?): Parking? {
            return parking?.let {
                Parking(
                    id = parking.id,
                    name = parking.name,
                    latitude = parking.coordinates?.latitude ?: 0.0,
                    longitude = parking.coordinates?.longitude ?: 0.0,
                    type = Type.NORMAL,
                    description = parking.additionalInformation ?: "",
                    locationId = "",
                    address = parking.site?.address?.formattedAddress,
                    imageUrl = "",
                    geoInformation = null,
                    module = false,
                    floor = false,
                    section = false,
                    numberCars = 0,
                    space = false,
                    disabledSign = false,
                    modelList = null,
                    isEnabled = true,
                    isGlide = true,
                    site = parking.site
                )
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Parking

        // Only id is compared, matching hashCode, so two parks with the same id but different
        // other fields are equal.
        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    val latLng: LatLng
        get() = LatLng(location.latitude, location.longitude)
}

private const val TAG = "Parking"

val Parking.location: Location
    get() {
        // Only latitude and longitude are filled in, and a new Location is built on each read.
        val loc = Location("")
        loc.latitude = latitude
        loc.longitude = longitude
        return loc
    }

/**
 * Groups parks by locationId, keeping input order within each group; e.g. A(loc 1), B(loc 2),
 * C(loc 1) give {1:[A,C], 2:[B]}.
 */
fun List<Parking>.toLocationMap(): Map<String, List<Parking>> {
    val result = mutableMapOf<String, MutableList<Parking>>()
    this.forEach {
        if (result[it.locationId] != null) {
            result[it.locationId]?.add(it)
        } else {
            result[it.locationId] = mutableListOf(it)
        }
    }
    return result
}

// geoInformation is a list of "[lat,lng]" pairs joined by commas
val Parking.points: List<LatLng>
    get() = try {
        // Example: "[40.1,-3.2],[40.3,-3.4]" splits into two pieces, brackets are stripped, giving
        // LatLng(40.1,-3.2) and LatLng(40.3,-3.4); a null field gives an empty list.
        geoInformation?.split("],[")
            ?.map { it.replace("[", "").replace("]", "") }
            ?.map { it.split(",") }
            ?.map { LatLng(it[0].toDouble(), it[1].toDouble()) }
            ?: listOf()
    } catch (e: Exception) {
        // A malformed pair, such as a missing longitude or non-numeric text, is logged and the
        // whole polygon is discarded.
        Logger.w(TAG, "Couldn't extract coordinates for park $id.", e)
        listOf()
    }

/**
 * Tests the point against the polygon from points; with geodesic false, edges are straight lines
 * on the Mercator projection.
 */
fun Parking.contains(coords: LatLng, geodesic: Boolean = false): Boolean =
    PolyUtil.containsLocation(coords, points, geodesic)

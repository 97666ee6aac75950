package es.milevik.carsharing.model

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import es.milevik.carsharing.common.utils.Logger

private const val TAG = "Parking"

val Parking.location: Location
    get() {
        val loc = Location("")
        loc.latitude = latitude
        loc.longitude = longitude
        return loc
    }

/**
 * Groups parks by locationId, keeping input order within each group.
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
        // Splitting on "],[" then stripping brackets turns "[40.1,-3.7],[40.2,-3.6]" into two
        // LatLng points; a null string gives an empty list.
        geoInformation?.split("],[")
            ?.map { it.replace("[", "").replace("]", "") }
            ?.map { it.split(",") }
            ?.map { LatLng(it[0].toDouble(), it[1].toDouble()) }
            ?: listOf()
    } catch (e: Exception) {
        // Any malformed pair drops the whole polygon, not just that point.
        Logger.w(TAG, "Couldn't extract coordinates for park $id.", e)
        listOf()
    }

/**
 * With no points the polygon is empty, so nothing is contained.
 */
fun Parking.contains(coords: LatLng, geodesic: Boolean = false): Boolean =
    PolyUtil.containsLocation(coords, points, geodesic)

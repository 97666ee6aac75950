/*
 * These extensions parse a Banner's geoLocation into polygon points, test whether a location lies
 * inside that polygon, pick localized fields by device language, and group banners by location id.
 * calculatePoints must run before contains, because contains reads only points.
 */
@file:JvmName("BannerKt")

package es.milevik.carsharing.model

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import es.milevik.carsharing.common.utils.Logger
import java.util.Locale

private const val TAG = "Banner"

// geoLocation is a list of "[lat,lng]" pairs separated by ","
fun Banner.calculatePoints() = try {
    // Clearing first means repeated calls replace the old points instead of appending to them. The
    // mapping finishes before addAll, so a malformed pair leaves points empty.
    points.clear()
    // For example, "[40.4,-3.7],[40.5,-3.6]" becomes "40.4,-3.7" and "40.5,-3.6". A null
    // geoLocation gives no points.
    val coordinates = geoLocation?.split("],[")?.map { it.replace("[", "").replace("]", "") } ?: emptyList()
    points.addAll(coordinates.map {
        val parts = it.split(",")
        LatLng(parts[0].toDouble(), parts[1].toDouble())
    })
} catch (e: Exception) {
    Logger.w(TAG, "Couldn't extract $name banner's coordinates.", e)
}

/**
 * Passing false treats polygon edges as straight lines instead of great-circle arcs.
 */
fun Banner.contains(location: Location) = PolyUtil.containsLocation(
    location.latitude,
    location.longitude,
    points,
    false
)

fun List<Banner.LocalizedImage>.getUrl(): String {
    if (isEmpty()) return ""
    val localeLang = Locale.getDefault().language

    // The device language is tried first, then English, then the first entry.
    return firstOrNull { it.lang == localeLang }
        ?.url
        ?: firstOrNull { it.lang == Locale.ENGLISH.language }
            ?.url
        ?: first().url
}

fun List<Banner.LocalizedImage>.getLink(): String {
    if (isEmpty()) return ""
    val localeLang = Locale.getDefault().language

    return firstOrNull { it.lang == localeLang }
        ?.link
        ?: firstOrNull { it.lang == Locale.ENGLISH.language }
            ?.link
        ?: first().link
}

fun List<Banner.LocalizedImage>.getBtnText(): String {
    if (isEmpty()) return ""
    val localeLang = Locale.getDefault().language

    return firstOrNull { it.lang == localeLang }
        ?.name
        ?: firstOrNull { it.lang == Locale.ENGLISH.language }
            ?.name
        ?: first().name
}

fun List<Banner.LocalizedImage>.getCloseName(): String {
    if (isEmpty()) return ""
    val localeLang = Locale.getDefault().language

    return firstOrNull { it.lang == localeLang }
        ?.closeName
        ?: firstOrNull { it.lang == Locale.ENGLISH.language }
            ?.closeName
        ?: first().closeName
}

fun List<Banner>.toLocationMap(): Map<String, MutableList<Banner>> {
    // LinkedHashMap keeps location ids in the order they first appear, and each list keeps the
    // input order of its banners.
    val map: MutableMap<String, MutableList<Banner>> = LinkedHashMap()
    this.forEach { banner ->
        if (map[banner.locationId] != null) {
            map[banner.locationId]?.add(banner)
        } else {
            map[banner.locationId] = mutableListOf(banner)
        }
    }

    return map
}

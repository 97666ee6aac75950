// Stand-in for the model classes of Google Maps for Android (play-services-maps, see
// stubs/com/google/android/gms/maps/GoogleMap.kt): positions, bounds, camera, and the markers and
// shapes an in-memory GoogleMap keeps. Called members only; the field names and forms are those that
// android-maps-utils (served) reads.
package com.google.android.gms.maps.model

import android.content.Context
import android.graphics.Bitmap
import android.os.Parcelable
import com.google.android.gms.maps.GoogleMap
import kotlinx.parcelize.Parcelize

/**
 * Keeps latitude and longitude as given, so LatLng(100.0, 190.0) reads back unchanged; the real
 * LatLng clamps latitude to -90..90 and wraps longitude into -180..180.
 */
@Parcelize
data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double) : Parcelable

/**
 * There is no check that southwest lies south of northeast, where the real constructor throws
 * IllegalArgumentException. center and contains also treat longitude as a plain range, so bounds
 * that cross the 180th meridian (southwest longitude above northeast) contain no point here,
 * unlike the real class.
 */
class LatLngBounds(@JvmField val southwest: LatLng, @JvmField val northeast: LatLng) {
    val center get() = LatLng((southwest.latitude + northeast.latitude) / 2, (southwest.longitude + northeast.longitude) / 2)

    fun contains(point: LatLng) = point.latitude in southwest.latitude..northeast.latitude &&
        point.longitude in southwest.longitude..northeast.longitude

    class Builder {
        private val points = mutableListOf<LatLng>()
        fun include(point: LatLng) = apply { points += point }
        fun build(): LatLngBounds {
            check(points.isNotEmpty()) { "no included points" }
            return LatLngBounds(LatLng(points.minOf { it.latitude }, points.minOf { it.longitude }),
                LatLng(points.maxOf { it.latitude }, points.maxOf { it.longitude }))
        }
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}

class VisibleRegion(@JvmField val latLngBounds: LatLngBounds)

class CameraPosition(@JvmField val target: LatLng, @JvmField val zoom: Float)

class MapStyleOptions(val json: String) {
    companion object {
        @JvmStatic
        fun loadRawResourceStyle(context: Context, resourceId: Int) =
            MapStyleOptions(context.resources.openRawResource(resourceId).bufferedReader().use { it.readText() })
    }
}

class BitmapDescriptor internal constructor(val bitmap: Bitmap)

object BitmapDescriptorFactory {
    @JvmStatic
    fun fromBitmap(image: Bitmap) = BitmapDescriptor(image)
}

class MarkerOptions {
    var position: LatLng? = null; private set
    var title: String? = null; private set
    var snippet: String? = null; private set
    var icon: BitmapDescriptor? = null; private set
    var zIndex = 0f; private set
    var alpha = 1f; private set

    fun position(latLng: LatLng) = apply { position = latLng }
    fun title(title: String?) = apply { this.title = title }
    fun snippet(snippet: String?) = apply { this.snippet = snippet }
    fun icon(icon: BitmapDescriptor?) = apply { this.icon = icon }
    fun zIndex(zIndex: Float) = apply { this.zIndex = zIndex }
    fun alpha(alpha: Float) = apply { this.alpha = alpha }
}

/** A marker on an in-memory map; remove() takes it off that map. */
class Marker internal constructor(private val map: GoogleMap, options: MarkerOptions) {
    val id = "m${nextId++}"
    /**
     * A marker added without a position sits at 0,0 here, while the real addMarker throws
     * IllegalArgumentException when its MarkerOptions has no position.
     */
    var position: LatLng = options.position ?: LatLng(0.0, 0.0)
    val title = options.title
    val snippet = options.snippet
    var icon = options.icon; private set
    var zIndex = options.zIndex
    var alpha = options.alpha
    var isVisible = true
    var tag: Any? = null
    var isInfoWindowShown = false; private set

    fun setIcon(icon: BitmapDescriptor?) { this.icon = icon }
    fun showInfoWindow() { isInfoWindowShown = true }
    fun hideInfoWindow() { isInfoWindowShown = false }
    fun remove() { map.markers.remove(this) }

    private companion object { var nextId = 0 }
}

class PolygonOptions {
    val points = mutableListOf<LatLng>()
    val holes = mutableListOf<List<LatLng>>()
    var fillColor = 0; private set
    var strokeColor = 0; private set
    var strokeWidth = 10f; private set
    var zIndex = 0f; private set
    var isGeodesic = false; private set

    fun add(vararg points: LatLng) = apply { this.points += points }
    fun addAll(points: Iterable<LatLng>) = apply { this.points += points }
    fun addHole(points: Iterable<LatLng>) = apply { holes += points.toList() }
    fun fillColor(color: Int) = apply { fillColor = color }
    fun strokeColor(color: Int) = apply { strokeColor = color }
    fun strokeWidth(width: Float) = apply { strokeWidth = width }
    fun zIndex(zIndex: Float) = apply { this.zIndex = zIndex }
    fun geodesic(geodesic: Boolean) = apply { isGeodesic = geodesic }
}

class Polygon internal constructor(private val map: GoogleMap, options: PolygonOptions) {
    val points: List<LatLng> = options.points.toList()
    val holes: List<List<LatLng>> = options.holes.toList()
    val fillColor = options.fillColor
    val strokeColor = options.strokeColor
    var isClickable = false
    var tag: Any? = null

    fun remove() { map.polygons.remove(this) }
}

class CircleOptions {
    var center: LatLng? = null; private set
    var radius = 0.0; private set
    var fillColor = 0; private set
    var strokeColor = 0; private set
    var strokeWidth = 10f; private set

    fun center(center: LatLng) = apply { this.center = center }
    fun radius(radius: Double) = apply { this.radius = radius }
    fun fillColor(color: Int) = apply { fillColor = color }
    fun strokeColor(color: Int) = apply { strokeColor = color }
    fun strokeWidth(width: Float) = apply { strokeWidth = width }
}

class Circle internal constructor(private val map: GoogleMap, options: CircleOptions) {
    var center = options.center
    val radius = options.radius

    fun remove() { map.circles.remove(this) }
}

class PolylineOptions {
    val points = mutableListOf<LatLng>()
    var width = 10f; private set
    var color = 0; private set
    var isGeodesic = false; private set

    fun add(point: LatLng) = apply { points += point }
    fun geodesic(geodesic: Boolean) = apply { isGeodesic = geodesic }
    fun width(width: Float) = apply { this.width = width }
    fun color(color: Int) = apply { this.color = color }
}

class Polyline internal constructor(private val map: GoogleMap, options: PolylineOptions) {
    val points: List<LatLng> = options.points.toList()

    fun remove() { map.polylines.remove(this) }
}

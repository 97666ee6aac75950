// Stand-in for Google Maps for Android (play-services-maps; it needs Google Play services, which the
// Robolectric host lacks): SupportMapFragment hands out an in-memory GoogleMap that keeps the markers,
// polygons, circles, polylines, camera and listeners the app sets, and draws nothing. A test reads
// GoogleMap.markers and clicks one with GoogleMap.click(marker). Called members only.
package com.google.android.gms.maps

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.VisibleRegion

fun interface OnMapReadyCallback { fun onMapReady(map: GoogleMap) }

fun interface OnMapsSdkInitializedCallback { fun onMapsSdkInitialized(renderer: MapsInitializer.Renderer) }

object MapsInitializer {
    enum class Renderer { LEGACY, LATEST }

    @JvmStatic
    fun initialize(context: Context, renderer: Renderer?, callback: OnMapsSdkInitializedCallback?): Int {
        // Always reports LATEST, at once, whatever renderer is asked for; the real initializer
        // reports the renderer it picked, which may be LEGACY.
        callback?.onMapsSdkInitialized(Renderer.LATEST)
        return 0
    }
}

/** The map's view is an empty frame; the map is handed out once the fragment's view exists. */
open class SupportMapFragment : Fragment() {
    private val map = GoogleMap()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    fun getMapAsync(callback: OnMapReadyCallback) {
        Handler(Looper.getMainLooper()).post { callback.onMapReady(map) }
    }
}

class CameraUpdate internal constructor(internal val apply: (CameraPosition) -> CameraPosition)

object CameraUpdateFactory {
    @JvmStatic
    fun newLatLng(latLng: LatLng) = CameraUpdate { CameraPosition(latLng, it.zoom) }

    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Float) = CameraUpdate { CameraPosition(latLng, zoom) }

    /**
     * Keeps the zoom and only centres on the bounds; the real factory picks a zoom that fits them
     * within the given size and padding.
     */
    @JvmStatic
    fun newLatLngBounds(bounds: LatLngBounds, width: Int, height: Int, padding: Int) =
        CameraUpdate { CameraPosition(bounds.center, it.zoom) }
}

class UiSettings internal constructor() {
    var isMyLocationButtonEnabled = true
}

/** The visible region is the camera target give or take half a degree per zoom step below 10. */
class Projection internal constructor(private val camera: CameraPosition) {
    val visibleRegion: VisibleRegion
        get() {
            val span = Math.pow(2.0, (10 - camera.zoom).toDouble()) / 2
            val t = camera.target
            val bounds = LatLngBounds(LatLng(t.latitude - span, t.longitude - span), LatLng(t.latitude + span, t.longitude + span))
            return VisibleRegion(bounds)
        }

    /**
     * Always 0,0 here; the real projection gives the point's on-screen pixel.
     */
    fun toScreenLocation(location: LatLng) = Point(0, 0)
}

class GoogleMap internal constructor() {
    /** What the map shows, in the order it was added. */
    val markers = mutableListOf<Marker>()
    val polygons = mutableListOf<Polygon>()
    val circles = mutableListOf<Circle>()
    val polylines = mutableListOf<Polyline>()

    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), 2f)
        private set
    val uiSettings = UiSettings()
    val projection get() = Projection(cameraPosition)
    /**
     * A plain flag here; the real setter throws SecurityException without a location permission.
     */
    var isMyLocationEnabled = false
    var mapStyle: MapStyleOptions? = null
        private set

    private var markerClick: OnMarkerClickListener? = null
    private var mapClick: OnMapClickListener? = null
    private var cameraIdle: OnCameraIdleListener? = null
    private var cameraMoveStarted: OnCameraMoveStartedListener? = null
    private var infoWindowClick: OnInfoWindowClickListener? = null
    var infoWindowAdapter: InfoWindowAdapter? = null
        private set

    fun addMarker(options: MarkerOptions): Marker? = Marker(this, options).also { markers += it }
    fun addPolygon(options: PolygonOptions) = Polygon(this, options).also { polygons += it }
    fun addCircle(options: CircleOptions) = Circle(this, options).also { circles += it }
    fun addPolyline(options: PolylineOptions) = Polyline(this, options).also { polylines += it }

    fun clear() {
        markers.clear(); polygons.clear(); circles.clear(); polylines.clear()
    }

    /**
     * Always true; the real map returns false when the style cannot be parsed.
     */
    fun setMapStyle(style: MapStyleOptions?): Boolean {
        mapStyle = style
        return true
    }

    fun moveCamera(update: CameraUpdate) {
        cameraPosition = update.apply(cameraPosition)
        // Idle fires at once inside the call; the real map fires it later, once the camera has
        // stopped.
        cameraIdle?.onCameraIdle()
    }

    fun animateCamera(update: CameraUpdate) {
        cameraMoveStarted?.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION)
        moveCamera(update)
    }

    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) { markerClick = listener }
    fun setOnMapClickListener(listener: OnMapClickListener?) { mapClick = listener }
    fun setOnCameraIdleListener(listener: OnCameraIdleListener?) { cameraIdle = listener }
    fun setOnCameraMoveStartedListener(listener: OnCameraMoveStartedListener?) { cameraMoveStarted = listener }
    fun setOnInfoWindowClickListener(listener: OnInfoWindowClickListener?) { infoWindowClick = listener }
    /**
     * These two listeners are dropped, so long clicks and drags never reach them, unlike the real
     * map.
     */
    fun setOnInfoWindowLongClickListener(listener: OnInfoWindowLongClickListener?) {}
    fun setOnMarkerDragListener(listener: OnMarkerDragListener?) {}
    fun setInfoWindowAdapter(adapter: InfoWindowAdapter?) { infoWindowAdapter = adapter }

    /** A user's tap on a marker: the listener first; unless it consumes the tap, the map centres on
     *  the marker and shows its info window, as the real map does. */
    fun click(marker: Marker) {
        if (markerClick?.onMarkerClick(marker) == true) return
        moveCamera(CameraUpdateFactory.newLatLng(marker.position))
        marker.showInfoWindow()
    }

    /** A user's tap on the map away from any marker. */
    fun click(position: LatLng) { mapClick?.onMapClick(position) }

    /** A user's tap on the shown info window. */
    fun clickInfoWindow(marker: Marker) { infoWindowClick?.onInfoWindowClick(marker) }

    fun interface OnMarkerClickListener { fun onMarkerClick(marker: Marker): Boolean }
    fun interface OnMapClickListener { fun onMapClick(position: LatLng) }
    fun interface OnCameraIdleListener { fun onCameraIdle() }
    fun interface OnInfoWindowClickListener { fun onInfoWindowClick(marker: Marker) }
    fun interface OnInfoWindowLongClickListener { fun onInfoWindowLongClick(marker: Marker) }
    interface OnMarkerDragListener {
        fun onMarkerDragStart(marker: Marker)
        fun onMarkerDrag(marker: Marker)
        fun onMarkerDragEnd(marker: Marker)
    }
    interface InfoWindowAdapter {
        fun getInfoWindow(marker: Marker): View?
        fun getInfoContents(marker: Marker): View?
    }
    fun interface OnCameraMoveStartedListener {
        fun onCameraMoveStarted(reason: Int)
        companion object {
            const val REASON_GESTURE = 1
            const val REASON_API_ANIMATION = 2
            const val REASON_DEVELOPER_ANIMATION = 3
        }
    }
}

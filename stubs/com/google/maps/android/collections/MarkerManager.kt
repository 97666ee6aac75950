// Stand-in for android-maps-utils' MarkerManager (the library is served, but its MarkerManager extends
// the listener types of play-services-maps, which the map rendering stand-in in
// stubs/com/google/android/gms/maps replaces, and the compiler reads a library's supertypes from
// libraries only). Called members only: like the library's, it sets itself as the map's marker and
// info-window listener and adapter, and leaves the handling to its subclasses.
package com.google.maps.android.collections

import android.os.Handler
import android.os.Looper
import android.view.View
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

open class MarkerManager(private val map: GoogleMap) : GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMarkerClickListener,
    GoogleMap.OnMarkerDragListener, GoogleMap.InfoWindowAdapter, GoogleMap.OnInfoWindowLongClickListener {

    init {
        Handler(Looper.getMainLooper()).post {
            map.setOnInfoWindowClickListener(this)
            map.setOnInfoWindowLongClickListener(this)
            map.setOnMarkerClickListener(this)
            map.setOnMarkerDragListener(this)
            map.setInfoWindowAdapter(this)
        }
    }

    override fun getInfoWindow(marker: Marker): View? = null
    override fun getInfoContents(marker: Marker): View? = null
    override fun onInfoWindowClick(marker: Marker) {}
    override fun onInfoWindowLongClick(marker: Marker) {}
    override fun onMarkerClick(marker: Marker): Boolean = false
    override fun onMarkerDragStart(marker: Marker) {}
    override fun onMarkerDrag(marker: Marker) {}
    override fun onMarkerDragEnd(marker: Marker) {}
}

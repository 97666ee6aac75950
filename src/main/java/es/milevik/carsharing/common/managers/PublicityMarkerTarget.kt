/*
 * Glide target that turns a loaded bitmap into a map marker for a publicity icon. Glide delivers
 * the result on the main thread, so the marker is added directly here. The icon is kept as the
 * marker tag so clicks can be routed to the right icon.
 */
package es.milevik.carsharing.common.managers

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import es.milevik.carsharing.data.network.socket.model.MapPubIcon

/**
 * Custom class to handle the images loaded on the map as Google Markers.
 * */
internal class PublicityMarkerTarget(
    val markerOptions: MarkerOptions,
    val map: GoogleMap,
    val icon: MapPubIcon
) : CustomTarget<Bitmap>() {

    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {
        // Same size argument as the SVG loader, so both kinds of icon match.
        val scaledIcon = MapManager.resizeBitmapToFixedRadius(resource, 60)
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(scaledIcon))

        map.addMarker(markerOptions)?.let {
            it.tag = icon
            // Any earlier marker for this icon id is removed first, so reloading the same icon
            // never leaves duplicate markers.
            val oldMarker = MapManager.publicityMarkers.get(icon.id) as? Marker
            oldMarker?.remove()
            MapManager.publicityMarkers.put(icon.id, it)
        }
    }

    /**
     * Left empty, so the marker stays on the map when Glide clears the request; the bitmap has
     * already been copied into a descriptor.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
    }
}

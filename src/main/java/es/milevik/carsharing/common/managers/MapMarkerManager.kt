/*
 * Sends marker clicks on the map to MapManager's callbacks, choosing the callback by the type of
 * the marker's tag: Location, Vehicle, Parking or MapPubIcon. Info window clicks go to one shared
 * MapManager callback whatever the tag is.
 */
package es.milevik.carsharing.common.managers

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.collections.MarkerManager
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.network.socket.model.MapPubIcon
import es.milevik.carsharing.model.Location
import es.milevik.carsharing.model.Parking
import es.milevik.carsharing.model.Vehicle

/**
 * MarkerManager with onMarketClicked function to handle the onMapClick event with the displayed markers
 */
internal class MapMarkerManager(map: GoogleMap) :
    MarkerManager(map) {

    /**
     * Returning true tells the map the click was handled, so its default marker behaviour is
     * skipped. A tag of any other type returns false, which lets the default behaviour run.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        val tag = marker.tag
        when (tag) {
            is Location -> {
                Logger.d(tag = MapManager.tag, "onMarketClicked: ${tag.name}")
                MapManager.onMarketClicked.invoke(tag)
            }

            is Vehicle -> {
                Logger.d(tag = MapManager.tag, "onVehicleClicked: ${tag.licensePlate}")
                MapManager.onVehicleClicked.invoke(tag)
            }

            is Parking -> {
                Logger.d(tag = MapManager.tag, "onParkingClicked: ${tag.description}")
                MapManager.onParkingClicked.invoke(tag)
            }

            is MapPubIcon -> {
                Logger.d(tag = MapManager.tag, "onParkingClicked: ${tag.id}")
                MapManager.onPubIconClicked.invoke(tag)
            }
            else -> {
                return false
            }
        }
        return true
    }

    /**
     * Every info window click is forwarded, including clicks on markers with no recognised tag.
     */
    override fun onInfoWindowClick(marker: Marker) {
        MapManager.onInfoWindowClickListener.invoke(marker)
    }
}

/*
 * Loads the map data, then sets camera and country-click listeners, so the search-in-area control
 * appears only after user gestures and a tapped KML country starts a country search.
 */
package es.milevik.carsharing.map

import android.view.View
import com.google.android.gms.maps.GoogleMap
import es.milevik.carsharing.common.managers.MapManager

internal suspend fun GlideMapFragment.setUpMap() {
    loadMapData()

    map.apply {
        setOnCameraMoveStartedListener {
            when(it) {
                GoogleMap.OnCameraMoveStartedListener.REASON_API_ANIMATION -> binding.searchInArea.visibility = View.GONE
                // Only a user gesture can show the control, and not while the world map is shown;
                // other move reasons leave it as it is.
                GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE -> binding.searchInArea.visibility = if (isShowingWorldMap) View.GONE else View.VISIBLE
                GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION -> binding.searchInArea.visibility = View.GONE
            }
        }

        MapManager.addOnKmlCountryClick(map) {
            searchInCountry(it.geoJson.id, it.latLng(), true)
        }
    }
}

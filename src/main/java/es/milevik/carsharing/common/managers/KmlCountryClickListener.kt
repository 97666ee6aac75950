package es.milevik.carsharing.common.managers

import com.google.android.gms.maps.model.LatLng
import es.milevik.carsharing.model.KmlCountry

/**
 * Detects a click event inside the KML polygon zones, and return the KML country that was selected
 * */
internal class KmlCountryClickListener(
    private val onKmlCountryClick: ((KmlCountry) -> Unit)
): MapManager.IMapManager {

    override fun onMapClicked(position: LatLng) {
        // Clicks outside every country polygon return null and fire no callback.
        MapManager.getCountryForPosition(
            countriesPolygons = MapManager.glideCountries,
            currentZone = position
        )?.let {
            onKmlCountryClick(it)
        }
    }
}

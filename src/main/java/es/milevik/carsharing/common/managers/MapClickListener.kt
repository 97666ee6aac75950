package es.milevik.carsharing.common.managers

import com.google.android.gms.maps.model.LatLng
import es.milevik.carsharing.model.Incentive
import es.milevik.carsharing.model.Zone

/**
 * Detects a click event inside the zone polygons, and return the zone that is associated to the click.
 * This is used for cases like incentive zones.
 * */
internal class MapClickListener(
    private val onIncentiveClick: ((Incentive, LatLng?) -> Unit),
    private val onFeeZoneClick: ((Zone, LatLng?) -> Unit)
) : MapManager.IMapManager {

    override fun onMapClicked(position: LatLng) {
        // Incentive and fee zone lookups are independent, so one click can fire both callbacks.
        MapManager.getIncentiveForPosition(
            zonesPolygons = MapManager.incentiveZonesPolygons,
            currentZone = position
        )?.let {
            onIncentiveClick(it, position)
        }

        MapManager.getZoneForPosition(
            zonesPolygons = MapManager.feeZones,
            currentZone = position
        )?.let {
            onFeeZoneClick(it, position)
        }
    }
}

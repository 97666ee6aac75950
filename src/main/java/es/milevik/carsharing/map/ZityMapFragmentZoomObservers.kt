/*
 * Replaces the market and vehicle zoom-entered callbacks on the fragment's map with empty lambdas,
 * so entering those zooms does nothing.
 */
package es.milevik.carsharing.map

import es.milevik.carsharing.common.managers.MapManager

internal fun ZityMapFragment.stopObservingZoomChanges() {
    with(MapManager) {
        setOnMarketsZoomEntered(map) { }
        setOnVehiclesZoomEntered(map) { }
    }
}

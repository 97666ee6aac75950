/*
 * Replaces everything on the fragment's map with market markers and, when showWithZoom is set,
 * zooms thisWith to fit the markets within the fragment root's size.
 */
package es.milevik.carsharing.map

import com.google.android.gms.maps.GoogleMap

import es.milevik.carsharing.common.managers.MapManager

internal class MarketsViewAction(
    private val fragment: ZityMapFragment,
    private val showWithZoom: Boolean,
    private val thisWith: GoogleMap,
) {
    suspend operator fun invoke(map: GoogleMap) {
        fragment.map.clear()
        MapManager.addMarketMarkers(fragment.map)
        if (showWithZoom) {
            MapManager.zoomToFitMarkets(thisWith, fragment.binding.root.width, fragment.binding.root.height)
        }
    }
}

/*
 * Resets GlideMapFragment to its world view. It removes the search circle, clears the searched
 * location, the chosen address and the parkings, resets both text fields and the map, recenters
 * the camera globally and overlays the allowed countries. It writes the fragment's internal fields
 * directly, so it has to stay in the same module.
 */
package es.milevik.carsharing.map

import com.google.android.gms.maps.GoogleMap
import es.milevik.carsharing.common.managers.MapManager
import es.milevik.carsharing.usecases.glide.GetGlideCountriesUseCase

/**
 * Force to show Glide available zone (full world)
 */
class ShowWorldMapAction(private val fragment: GlideMapFragment) {

    suspend operator fun invoke(map: GoogleMap) =
        with(fragment) {
            circle?.remove()
            circle = null
            lastSearchedLocation = null
            userSelectedAddress = null
            userSelectedParking = null
            selectedParking = null

            resetWhereTextView()
            resetWhenTextView()
            cleanMap()
            MapManager.centerUserGlobally(fragment.map)

            MapManager.addKmlCountriesOverlay(
                fragment.map,
                GetGlideCountriesUseCase().getGlideAllowedKmlCountries(),
            )

            // Set last, after the overlay call has returned.
            isShowingWorldMap = true
        }
}

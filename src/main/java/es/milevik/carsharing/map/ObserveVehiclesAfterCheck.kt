/*
 * Passes the vehicle list and the reselection flag on to the fragment's vehicle observation.
 */
package es.milevik.carsharing.map

import es.milevik.carsharing.model.Vehicle

internal fun observeVehiclesAfterCheck(fragment: ZityMapFragment, vehicles: List<Vehicle>, doNotReselectVehicle: Boolean) {
    fragment.startObservingVehicles(vehicles, doNotReselectVehicle)
}

/*
 * Loads vehicles on the not-logged-in path by wrapping the selected market's id in a LocationId
 * and querying GetVehiclesUseCase.
 */
package es.milevik.carsharing.common.managers

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.model.Vehicle
import es.milevik.carsharing.usecases.map.vehicles.GetVehiclesUseCase

suspend fun MapManager.getNotLoggedVehicles(): Result<List<Vehicle>> {
    val location = MarketManager.getSelectedMarketOrDefault()
    val id = LocationId(location.id)
    // Unlike the logged-in variant, this call registers the API analytics observer instead of the
    // car-flow one.
    return GetVehiclesUseCase(
        apiObservers = setOf(
            Injector.analyticsObservers.getVehiclesApiObserver,
        )
    ).getNotLoggedVehicles(id)
}

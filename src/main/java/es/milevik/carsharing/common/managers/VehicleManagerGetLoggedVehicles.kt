/*
 * Loads vehicles on the logged-in path by wrapping the selected market's id in a LocationId and
 * querying GetVehiclesUseCase from a suspending MapManager extension.
 */
package es.milevik.carsharing.common.managers

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.model.Vehicle
import es.milevik.carsharing.usecases.map.vehicles.GetVehiclesUseCase

suspend fun MapManager.getLoggedVehicles(): Result<List<Vehicle>> {
    val location = MarketManager.getSelectedMarketOrDefault()
    val id = LocationId(location.id)
    // Builds a new use case on each call and registers only the car-flow analytics observer.
    return GetVehiclesUseCase(
        carFlowObservers = setOf(
            Injector.analyticsObservers.getVehiclesCarFlowObserver
        )
    ).getLoggedVehicles(id)
}

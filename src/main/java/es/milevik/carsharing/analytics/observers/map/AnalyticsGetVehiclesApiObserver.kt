/*
 * Logs the outcome of the vehicles API request made from the map as get_vehicles_success or
 * get_vehicles_fail. The payload carries no customer code, only the fixed origin and, on failure,
 * the error message.
 */
package es.milevik.carsharing.analytics.observers.map

import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.model.GetVehiclesEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.usecases.map.vehicles.GetVehiclesUseCase

class AnalyticsGetVehiclesApiObserver : GetVehiclesUseCase.ApiObserver {

    private val analyticsEngine: AnalyticsEngine<*> by lazy { Injector.analyticsEngine }
    private val origin = "map"

    override fun onGetVehiclesSucceeded() {
        analyticsEngine.logGetVehiclesEvent(
            event = AnalyticsEngine.Event.get_vehicles_success,
            getVehiclesEventData = GetVehiclesEventData(origin)
        )
    }

    override fun onGetVehiclesFailed(errorMessage: String) {
        // The error is passed by name so it fills error rather than the second positional slot,
        // which the car-flow observer uses for the customer code.
        analyticsEngine.logGetVehiclesEvent(
            event = AnalyticsEngine.Event.get_vehicles_fail,
            getVehiclesEventData = GetVehiclesEventData(origin, error = errorMessage)
        )
    }

}

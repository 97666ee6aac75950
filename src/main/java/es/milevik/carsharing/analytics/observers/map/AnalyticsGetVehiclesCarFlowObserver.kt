/*
 * Logs the outcome of the vehicles request within the car flow, under the carflow success and fail
 * events. Each payload holds the fixed origin "map" and the customer code read at call time, and
 * failures also carry the error message.
 */
package es.milevik.carsharing.analytics.observers.map

import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.model.GetVehiclesEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.usecases.map.vehicles.GetVehiclesUseCase

class AnalyticsGetVehiclesCarFlowObserver : GetVehiclesUseCase.CarFlowObserver {

    private val analyticsEngine: AnalyticsEngine<*> by lazy { Injector.analyticsEngine }
    private val origin = "map"
    /**
     * No backing field, so the customer code is fetched from local storage on each event.
     */
    private val customerCode get() = Injector.localStorageManager.customer.code

    override fun onGetVehiclesSucceeded() {
        analyticsEngine.logGetVehiclesEvent(
            event = AnalyticsEngine.Event.carflow_get_vehicles_success,
            getVehiclesEventData = GetVehiclesEventData(origin, customerCode)
        )
    }

    override fun onGetVehiclesFailed(errorMessage: String) {
        analyticsEngine.logGetVehiclesEvent(
            event = AnalyticsEngine.Event.carflow_get_vehicles_fail,
            getVehiclesEventData = GetVehiclesEventData(origin, customerCode, error = errorMessage)
        )
    }

}

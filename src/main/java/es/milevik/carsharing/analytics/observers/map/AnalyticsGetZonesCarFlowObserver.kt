/*
 * Logs the outcome of the zones request within the car flow as carflow_get_zones_success or
 * carflow_get_zones_fail. The payload adds the current customer code to the map origin. Failures
 * attach the error message as the named error argument.
 */
package es.milevik.carsharing.analytics.observers.map

import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.model.GetZonesEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.usecases.map.GetZonesUseCase

class AnalyticsGetZonesCarFlowObserver : GetZonesUseCase.CarFlowObserver {

    private val analyticsEngine: AnalyticsEngine<*> by lazy { Injector.analyticsEngine }
    private val origin = "map"
    /**
     * Recomputed for each event instead of being stored with the observer.
     */
    private val customerCode get() = Injector.localStorageManager.customer.code

    override fun onGetZonesSucceeded() {
        analyticsEngine.logGetZonesEvent(
            event = AnalyticsEngine.Event.carflow_get_zones_success,
            getZonesEventData = GetZonesEventData(origin, customerCode)
        )
    }

    override fun onGetZonesFailed(errorMessage: String) {
        analyticsEngine.logGetZonesEvent(
            event = AnalyticsEngine.Event.carflow_get_zones_fail,
            getZonesEventData = GetZonesEventData(origin, customerCode, error = errorMessage)
        )
    }

}

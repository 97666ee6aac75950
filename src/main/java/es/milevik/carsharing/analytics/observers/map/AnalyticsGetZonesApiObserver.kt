/*
 * Logs the outcome of the zones API request from the map as get_zones_success or get_zones_fail.
 * The payload holds only the origin string and, on failure, the error message.
 */
package es.milevik.carsharing.analytics.observers.map

import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.model.GetZonesEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.usecases.map.GetZonesUseCase

class AnalyticsGetZonesApiObserver : GetZonesUseCase.ApiObserver {

    private val analyticsEngine: AnalyticsEngine<*> by lazy { Injector.analyticsEngine }
    /**
     * A constant origin tag, so every event from this observer is attributed to the map.
     */
    private val origin = "map"

    override fun onGetZonesSucceeded() {
        analyticsEngine.logGetZonesEvent(
            event = AnalyticsEngine.Event.get_zones_success,
            getZonesEventData = GetZonesEventData(origin)
        )
    }

    override fun onGetZonesFailed(errorMessage: String) {
        analyticsEngine.logGetZonesEvent(
            event = AnalyticsEngine.Event.get_zones_fail,
            getZonesEventData = GetZonesEventData(origin, error = errorMessage)
        )
    }

}

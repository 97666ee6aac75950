/*
 * Reports the outcome of fetching incident types to analytics. Success logs
 * GetIncidentTypesCarFlowEventData with only the customer code. Failure adds the error message as
 * the second argument, and each case uses its matching success or fail event.
 */
package es.milevik.carsharing.analytics.observers.map

import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.model.GetIncidentTypesCarFlowEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.usecases.damages.GetIncidentTypesUseCase

class AnalyticsGetIncidentTypesObserver : GetIncidentTypesUseCase.Observer {

    private val analyticsEngine: AnalyticsEngine<*> by lazy { Injector.analyticsEngine }
    /**
     * Evaluated per call, so each event carries the customer code stored at that moment.
     */
    private val customerCode get() = Injector.localStorageManager.customer.code

    override fun onGetIncidentTypesSucceeded() {
        analyticsEngine.logGetIncidentTypesCarFlowEvent(
            event = AnalyticsEngine.Event.carflow_get_incident_types_success,
            getIncidentTypesCarFlowEventData = GetIncidentTypesCarFlowEventData(customerCode)
        )
    }

    override fun onGetIncidentTypesFailed(errorMessage: String) {
        analyticsEngine.logGetIncidentTypesCarFlowEvent(
            event = AnalyticsEngine.Event.carflow_get_incident_types_fail,
            getIncidentTypesCarFlowEventData = GetIncidentTypesCarFlowEventData(customerCode, errorMessage)
        )
    }

}

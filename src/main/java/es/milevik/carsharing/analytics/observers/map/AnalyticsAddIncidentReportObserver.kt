/*
 * Turns the success and failure callbacks of the incident-report use case into analytics events.
 * Each callback builds one AddDamagesReportCarFlowEventData from the current customer code, the
 * reservation and car identifiers, and the zone list rendered with toString. It then passes that
 * payload to the analytics engine along with a fixed event constant.
 */
package es.milevik.carsharing.analytics.observers.map

import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.model.AddDamagesReportCarFlowEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.model.IncidentZone
import es.milevik.carsharing.usecases.damages.IncidentAddReportUseCase

class AnalyticsAddIncidentReportObserver : IncidentAddReportUseCase.Observer {

    /**
     * The engine is looked up from Injector on the first logging call and reused after that.
     */
    private val analyticsEngine: AnalyticsEngine<*> by lazy { Injector.analyticsEngine }
    /**
     * This is a getter with no backing field, so the customer code is read from local storage on
     * every event instead of being cached.
     */
    private val customerCode get() = Injector.localStorageManager.customer.code

    override fun onAddIncidentReportSucceeded(reservationCode: String, carToken: String, incidentZones: List<IncidentZone>) {
        analyticsEngine.logAddDamagesReportCarFlowEvent(
            event = AnalyticsEngine.Event.carflow_add_damage_report_success,
            addDamagesReportCarFlowEventData = AddDamagesReportCarFlowEventData(customerCode, reservationCode, carToken, incidentZones.toString())
        )
    }

    /**
     * Same payload as the success case, plus the error message as a fifth argument.
     */
    override fun onAddIncidentReportFailed(reservationCode: String, carToken: String, incidentZones: List<IncidentZone>, errorMessage: String) {
        analyticsEngine.logAddDamagesReportCarFlowEvent(
            event = AnalyticsEngine.Event.carflow_add_damage_report_fail,
            addDamagesReportCarFlowEventData = AddDamagesReportCarFlowEventData(customerCode, reservationCode, carToken, incidentZones.toString(), errorMessage)
        )
    }

}

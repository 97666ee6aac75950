/*
 * Sends login results to two sinks: the analytics engine, tagged with origin "login", and
 * salesforceService. Each callback logs the analytics event first and then the salesforceService
 * event.
 */
package es.milevik.carsharing.analytics.observers.authentication.login

import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.model.ApiErrorEventData
import es.milevik.carsharing.analytics.model.OriginEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.usecases.authentication.LoginUseCase

class AnalyticsLoginUseCaseObserver : LoginUseCase.Observer {

    private val origin = "login"
    private val analyticsEngine by lazy { Injector.analyticsEngine }
    /**
     * Lazy like the engine, so neither dependency is fetched until a login result arrives.
     */
    private val salesforceService by lazy { Injector.salesforceService }

    override fun onLoginSucceeded() {
        analyticsEngine.logOriginEvent(
            event = AnalyticsEngine.Event.login_success,
            originEventData = OriginEventData(origin = origin)
        )
        // The salesforceService login event takes one string for both outcomes: the literal OK
        // here, and the raw error message on failure.
        salesforceService.sendCustomerLoginEvent("OK")
    }

    override fun onLoginFailed(errorMessage: String) {
        analyticsEngine.logApiErrorEvent(
            event = AnalyticsEngine.Event.login_error,
            apiErrorEventData = ApiErrorEventData(origin = origin, error = errorMessage)
        )
        salesforceService.sendCustomerLoginEvent(errorMessage)
    }

}

/*
 * Reports logins made during registration phone validation. It uses the same login_success and
 * login_error events as the regular login, told apart by the origin "register_phone_validation",
 * and each one is followed by a salesforceService login event.
 */
package es.milevik.carsharing.analytics.observers.authentication.signup

import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.model.ApiErrorEventData
import es.milevik.carsharing.analytics.model.OriginEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.usecases.authentication.LoginUseCase

class AnalyticsSignUpLoginUseCaseObserver : LoginUseCase.Observer {

    private val origin = "register_phone_validation"
    private val analyticsEngine by lazy { Injector.analyticsEngine }

    override fun onLoginSucceeded() {
        analyticsEngine.logOriginEvent(
            event = AnalyticsEngine.Event.login_success,
            originEventData = OriginEventData(origin = origin)
        )
        // Looks up salesforceService from Injector on every call rather than caching it. OK is the
        // value sent on success, and the error text on failure.
        Injector.salesforceService.sendCustomerLoginEvent("OK")
    }

    override fun onLoginFailed(errorMessage: String) {
        analyticsEngine.logApiErrorEvent(
            event = AnalyticsEngine.Event.login_error,
            apiErrorEventData = ApiErrorEventData(origin = origin, error = errorMessage)
        )
        Injector.salesforceService.sendCustomerLoginEvent(errorMessage)
    }

}

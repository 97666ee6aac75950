/*
 * Reports the outcome of a password reset request as analytics events, both tagged with origin
 * "login". That origin is the only thing that separates them from the profile observer's identical
 * events. Success sends only the origin, while failure also carries the error message.
 */
package es.milevik.carsharing.analytics.observers.authentication.passwordreset

import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.model.ApiErrorEventData
import es.milevik.carsharing.analytics.model.OriginEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.usecases.authentication.RequestPasswordResetUseCase

class AnalyticsLoginPasswordResetUseCaseObserver : RequestPasswordResetUseCase.Observer {

    private val analyticsEngine: AnalyticsEngine<*> by lazy {
        Injector.analyticsEngine
    }
    private val origin = "login"

    override fun onPasswordResetSucceeded() {
        analyticsEngine.logOriginEvent(AnalyticsEngine.Event.reset_password_success, OriginEventData(origin))
    }

    /**
     * The message from the use case goes into ApiErrorEventData next to the origin.
     */
    override fun onPasswordResetFailed(errorMessage: String) {
        analyticsEngine.logApiErrorEvent(AnalyticsEngine.Event.reset_password_fail, ApiErrorEventData(origin, errorMessage))
    }
}

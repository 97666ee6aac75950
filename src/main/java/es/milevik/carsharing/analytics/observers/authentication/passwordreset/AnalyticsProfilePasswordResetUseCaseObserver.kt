/*
 * Follows the login password reset observer for requests made from the profile. It sends the same
 * events with the same payload shapes, but with origin "profile", so the origin field is what
 * tells the two flows apart. Failure also adds the error message.
 */
package es.milevik.carsharing.analytics.observers.authentication.passwordreset

import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.model.ApiErrorEventData
import es.milevik.carsharing.analytics.model.OriginEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.usecases.authentication.RequestPasswordResetUseCase

class AnalyticsProfilePasswordResetUseCaseObserver : RequestPasswordResetUseCase.Observer {

    private val analyticsEngine: AnalyticsEngine<*> by lazy {
        Injector.analyticsEngine
    }
    /**
     * Changing this value would merge these events with, or split them from, the "login" ones.
     */
    private val origin = "profile"

    override fun onPasswordResetSucceeded() {
        analyticsEngine.logOriginEvent(AnalyticsEngine.Event.reset_password_success, OriginEventData(origin))
    }

    override fun onPasswordResetFailed(errorMessage: String) {
        analyticsEngine.logApiErrorEvent(AnalyticsEngine.Event.reset_password_fail, ApiErrorEventData(origin, errorMessage))
    }
}

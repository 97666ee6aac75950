/*
 * Login screen callbacks become analytics events: a login click logs login_start with no data, and
 * a reset-password click logs forgot_password tagged with origin "login".
 */
package es.milevik.carsharing.analytics.observers.authentication.login

import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.model.OriginEventData
import es.milevik.carsharing.authentication.login.LoginActivity
import es.milevik.carsharing.common.di.Injector

class AnalyticsLoginObserver : LoginActivity.Observer {

    private val origin = "login"
    /**
     * Fetched from Injector on the first callback, not when the observer is built.
     */
    private val analyticsEngine: AnalyticsEngine<*> by lazy {
        Injector.analyticsEngine
    }

    override fun onLoginClicked() {
        analyticsEngine.logEvent(AnalyticsEngine.Event.login_start)
    }

    override fun onResetPasswordClicked() {
        analyticsEngine.logOriginEvent(AnalyticsEngine.Event.forgot_password, OriginEventData(origin))
    }
}

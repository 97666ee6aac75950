/*
 * Logs analytics for the phone step of password reset. The next button records
 * recover_password_start and the phone prefix selector records prefix_selection, each with origin
 * "login".
 */
package es.milevik.carsharing.analytics.observers.authentication.passwordreset

import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.model.OriginEventData
import es.milevik.carsharing.authentication.passwordreset.steps.PasswordResetPhoneFragment
import es.milevik.carsharing.common.di.Injector

class AnalyticsPasswordResetObserver : PasswordResetPhoneFragment.Observer {

    private val analyticsEngine: AnalyticsEngine<*> by lazy {
        Injector.analyticsEngine
    }
    /**
     * Uses the same origin value as the login screen observers, not the "profile" value.
     */
    private val origin = "login"

    override fun onNextClick() {
        analyticsEngine.logOriginEvent(AnalyticsEngine.Event.recover_password_start, OriginEventData(origin))
    }

    override fun onPhoneCodeClick() {
        analyticsEngine.logOriginEvent(AnalyticsEngine.Event.prefix_selection, OriginEventData(origin))
    }
}

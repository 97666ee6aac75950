/*
 * Turns each landing screen button callback into one analytics event: sign in logs login_start,
 * sign up logs register_start and continue logs enter_as_guest.
 */
package es.milevik.carsharing.analytics.observers.startup

import es.milevik.carsharing.analytics.AnalyticsEngine.Event
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.startup.landing.LandingActivity

/**
 * Logs the choices of the landing screen: log in, sign up or enter as a guest.
 */
class AnalyticsLandingObserver : LandingActivity.Observer {

    /**
     * The engine is taken from Injector at the first logged event, not when the observer is
     * constructed.
     */
    private val analyticsEngine by lazy { Injector.analyticsEngine }

    override fun onSignInClick() {
        analyticsEngine.logEvent(Event.login_start)
    }

    override fun onSignUpClick() {
        analyticsEngine.logEvent(Event.register_start)
    }

    override fun onContinueClick() {
        analyticsEngine.logEvent(Event.enter_as_guest)
    }
}

/*
 * Logs an analytics event with no parameters for each side menu header action, with no customer
 * data attached.
 */
package es.milevik.carsharing.analytics.observers.main

import es.milevik.carsharing.analytics.AnalyticsEngine.Event
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.ui.widget.MainMenuHeaderView

class AnalyticsMenuHeaderObserver : MainMenuHeaderView.OnMenuHeaderListener {

    /**
     * Resolved from the injector on first use, not at construction.
     */
    private val analyticsEngine by lazy { Injector.analyticsEngine }

    override fun onLoginClicked() {
        analyticsEngine.logEvent(Event.lateral_menu_login)
    }

    override fun onUserProfileClick() {
        analyticsEngine.logEvent(Event.lateral_menu_profile)
    }

    override fun onShowSwitchServicePopupClick() {
        // Logs the same event constant as a profile click.
        analyticsEngine.logEvent(Event.lateral_menu_profile)
    }

}

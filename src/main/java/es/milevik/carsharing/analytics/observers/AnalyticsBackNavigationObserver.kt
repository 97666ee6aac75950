/*
 * Turns main-activity callbacks for back presses and the logout dialog into analytics events. Each
 * callback reads the current customer code, wraps it in an event data object and hands it to the
 * analytics engine. Back presses are routed by the screen tag name passed as origin, and tags that
 * are not listed log nothing.
 */
package es.milevik.carsharing.analytics.observers

import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.AnalyticsEngine.Event
import es.milevik.carsharing.analytics.model.OriginUserIdEventData
import es.milevik.carsharing.analytics.model.ReservationSelectedEventData
import es.milevik.carsharing.analytics.model.UserIdEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.main.MainActivity

class AnalyticsBackNavigationObserver : MainActivity.Observer {

    /**
     * Taken from the injector on first use, so the engine need not exist when the observer is
     * built.
     */
    private val analyticsEngine: AnalyticsEngine<*> by lazy {
        Injector.analyticsEngine
    }

    /**
     * A getter rather than a stored value, so each event carries the customer code current when it
     * is logged.
     */
    private val customerCode: String get() = Injector.localStorageManager.customer.code

    override fun onBackClick(origin: String, reservationCode: String?) {
        Logger.d("onBackClick", origin)
        // valueOf throws IllegalArgumentException if origin is not exactly the name of a Tag
        // constant.
        when (MainNavigator.Tag.valueOf(origin)) {
            MainNavigator.Tag.MY_TRAVEL_LIST_FRAGMENT -> logBackEvent(Event.my_trips_back)
            MainNavigator.Tag.MY_TRAVEL_DETAIL_FRAGMENT -> {
                // Without a reservation code, this screen logs nothing.
                if (reservationCode != null) {
                    analyticsEngine.logReservationSelectedEvent(
                        Event.my_trips_detail_back,
                        ReservationSelectedEventData(customerCode, reservationCode)
                    )
                }
            }
            // The card list and the card edit screen both report the same back event.
            MainNavigator.Tag.ZITY_PAYMENT_LIST_FRAGMENT -> logBackEvent(Event.my_cards_back)
            MainNavigator.Tag.MY_PAYMENT_EDIT_FRAGMENT -> logBackEvent(Event.my_cards_back)
            MainNavigator.Tag.MY_PROMOS_FRAGMENT -> logBackEvent(Event.my_promos_back)
            else -> {}
        }
    }

    override fun onLogoutAcceptClick() {
        analyticsEngine.logOriginUserIdEvent(
            Event.profile_logout_ok,
            OriginUserIdEventData("logout_push" , customerCode)
        )
    }

    override fun onLogoutCancelClick() {
        analyticsEngine.logOriginUserIdEvent(
            Event.profile_logout_cancel,
            OriginUserIdEventData("logout_push", customerCode)
        )
    }


    private fun logBackEvent(event: Event) {
        analyticsEngine.logUserIdEvent(event, UserIdEventData(customerCode))
    }
}

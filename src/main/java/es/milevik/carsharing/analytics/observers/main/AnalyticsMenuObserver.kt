/*
 * Logs side menu item taps as menu events tagged with the customer code, with one event constant
 * per item. The saving packs and Besty items also notify the salesforceService after logging, so
 * those taps are reported to two places.
 */
package es.milevik.carsharing.analytics.observers.main

import es.milevik.carsharing.analytics.AnalyticsEngine.Event
import es.milevik.carsharing.analytics.model.MenuEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.main.MainActivity

class AnalyticsMenuObserver : MainActivity.MenuObserver {

    /**
     * Resolved from the injector on the first menu event.
     */
    private val analyticsEngine by lazy { Injector.analyticsEngine }

    /**
     * Read once on first use and reused for every later event of this instance.
     */
    private val customerCode: String by lazy { Injector.localStorageManager.customer.code }

    override fun onMapClick() {
        // Each handler builds a fresh MenuEventData from the same cached code.
        analyticsEngine.logMenuEvent(Event.lateral_menu_map, MenuEventData(customerCode))
    }

    override fun onProfileClick() {
        analyticsEngine.logMenuEvent(Event.lateral_menu_profile, MenuEventData(customerCode))
    }

    override fun onTripsClick() {
        analyticsEngine.logMenuEvent(Event.lateral_menu_my_trips, MenuEventData(customerCode))
    }

    override fun onSubscriptionsClick() {
        analyticsEngine.logMenuEvent(Event.lateral_menu_my_subscriptions, MenuEventData(customerCode))
    }

    override fun onSavingPacksClick() {
        analyticsEngine.logMenuEvent(Event.lateral_menu_saving_pack, MenuEventData(customerCode))
        // Called after the analytics event, so that event is logged first.
        Injector.salesforceService.sendMenuSavingPacksClickEvent()
    }

    override fun onBestyClick() {
        analyticsEngine.logMenuEvent(Event.lateral_menu_besty, MenuEventData(customerCode))
        // Same order as saving packs: the analytics event first, then the salesforceService call.
        Injector.salesforceService.sendMenuBestyClickEvent()
    }

    override fun onCustomerServiceClick() {
        analyticsEngine.logMenuEvent(Event.lateral_menu_customer_service, MenuEventData(customerCode))
    }

    override fun onAboutClick() {
        analyticsEngine.logMenuEvent(Event.lateral_menu_about, MenuEventData(customerCode))
    }

    override fun onClubZityClick() {
        analyticsEngine.logMenuEvent(Event.lateral_menu_club_zity, MenuEventData(customerCode))
    }

    override fun onMarketingLinkClick() {
        analyticsEngine.logMenuEvent(Event.lateral_menu_marketing_link, MenuEventData(customerCode))
    }

    override fun onWhatsAppClick() {
        analyticsEngine.logMenuEvent(Event.lateral_menu_whatsapp, MenuEventData(customerCode))
    }

}

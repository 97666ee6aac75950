/*
 * Logs one plain event, with no origin or other data, for each customer service button: WhatsApp,
 * phone call and cancel.
 */
package es.milevik.carsharing.analytics.observers.main

import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.main.CustomerServiceFragment

class AnalyticsCustomerServiceObserver : CustomerServiceFragment.Observer {

    /**
     * Resolved lazily from Injector on the first click rather than at construction.
     */
    private val analyticsEngine: AnalyticsEngine<*> by lazy {
        Injector.analyticsEngine
    }

    override fun onWhatsAppClick() {
        analyticsEngine.logEvent(AnalyticsEngine.Event.lateral_menu_customer_service_whatsapp)
    }

    override fun onPhoneCallClick() {
        analyticsEngine.logEvent(AnalyticsEngine.Event.lateral_menu_customer_service_call)
    }

    override fun onCancelClick() {
        analyticsEngine.logEvent(AnalyticsEngine.Event.lateral_menu_customer_service_cancel)
    }
}

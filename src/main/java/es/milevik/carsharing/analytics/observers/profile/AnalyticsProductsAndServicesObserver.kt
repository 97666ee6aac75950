/*
 * Logs one event with the customer code when the user saves changes on the products and services
 * settings screen.
 */
package es.milevik.carsharing.analytics.observers.profile

import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.model.UserIdEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.profile.products_and_services.ProductsAndServicesSettingsFragment

internal class AnalyticsProductsAndServicesObserver : ProductsAndServicesSettingsFragment.Observer {

    private val analyticsEngine: AnalyticsEngine<*> by lazy { Injector.analyticsEngine }

    /**
     * By lazy, the code is read from local storage on first use and kept for this observer's
     * lifetime.
     */
    private val customerCode: String by lazy {
        Injector.localStorageManager.customer.code
    }

    override fun onSaveClicked() {
        analyticsEngine.logUserIdEvent(
            AnalyticsEngine.Event.products_and_services_edit_save_changes,
            UserIdEventData(customerCode = customerCode)
        )
    }

}

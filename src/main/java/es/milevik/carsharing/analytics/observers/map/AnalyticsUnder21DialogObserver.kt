/*
 * Logs one analytics event with the stored customer code when the user accepts the under-21 fee
 * dialog.
 */
package es.milevik.carsharing.analytics.observers.map

import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.model.Under21EventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.map.Under21Dialog

internal class AnalyticsUnder21DialogObserver : Under21Dialog.Observer {

    private val analyticsEngine: AnalyticsEngine<*> by lazy { Injector.analyticsEngine }

    /**
     * Read afresh on each access, so the code at the moment of acceptance is sent.
     */
    private val customerCode
        get() = Injector.localStorageManager.customer.code

    override fun onAcceptClicked() {
        analyticsEngine.logUnder21Event(
            AnalyticsEngine.Event.under_21_fee_confirmed,
            Under21EventData(customerCode = customerCode)
        )
    }

}

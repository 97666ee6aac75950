/*
 * Logs whether the user accepts or refuses a fee in the fees dialog, sending the customer code and
 * fee id as FeesEventData under fee_accepted or fee_refused.
 */
package es.milevik.carsharing.analytics.observers.map

import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.model.FeesEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.map.FeesDialog

class AnalyticsFeesDialogObserver : FeesDialog.Observer {

    private val analyticsEngine: AnalyticsEngine<*> by lazy { Injector.analyticsEngine }
    private val customerCode get() = Injector.localStorageManager.customer.code

    override fun onAcceptClicked(feeId: String) {
        analyticsEngine.logFeesEvent(
            event = AnalyticsEngine.Event.fee_accepted,
            eventData = FeesEventData(customerCode, feeId)
        )
    }

    /**
     * The cancel button is recorded as a refusal of the fee.
     */
    override fun onCancelClicked(feeId: String) {
        analyticsEngine.logFeesEvent(
            event = AnalyticsEngine.Event.fee_refused,
            eventData = FeesEventData(customerCode, feeId)
        )
    }

}

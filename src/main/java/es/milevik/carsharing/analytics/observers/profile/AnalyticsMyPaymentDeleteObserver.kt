/*
 * Reports the outcome of deleting a payment card, logging a success or failure event keyed by the
 * card's last four digits and the customer code. The failure event adds the error message to the
 * same payload.
 */
package es.milevik.carsharing.analytics.observers.profile

import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.model.DeletePaymentCarFlowEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.usecases.profile.DeletePaymentUseCase

internal class AnalyticsMyPaymentDeleteObserver : DeletePaymentUseCase.Observer {

    private val analyticsEngine: AnalyticsEngine<*> by lazy { Injector.analyticsEngine }

    /**
     * By lazy, the code is read from local storage once, on first use, and then kept for this
     * observer's lifetime; a customer stored later is not picked up.
     */
    private val customerCode: String by lazy {
        Injector.localStorageManager.customer.code
    }

    override fun onDeletePaymentSucceeded(lastFourDigits: String) {
        analyticsEngine.logDeletePaymentCarFlowEvent(
            AnalyticsEngine.Event.carflow_delete_payment_method_success,
            DeletePaymentCarFlowEventData(
                customerCode = customerCode,
                lastFourDigits = lastFourDigits
            )
        )
    }

    /**
     * Same fields as the success event plus the error text, under the fail event name.
     */
    override fun onDeletePaymentFailed(lastFourDigits: String, errorMessage: String) {
        analyticsEngine.logDeletePaymentCarFlowEvent(
            AnalyticsEngine.Event.carflow_delete_payment_method_fail,
            DeletePaymentCarFlowEventData(
                customerCode = customerCode,
                lastFourDigits = lastFourDigits,
                error = errorMessage
            )
        )
    }

}

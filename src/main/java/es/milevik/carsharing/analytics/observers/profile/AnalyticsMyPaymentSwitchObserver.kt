/*
 * Reports the outcome of switching the payment card, logging a success or failure event keyed by
 * the card's last four digits and the customer code. The failure event adds the error message to
 * the same payload.
 */
package es.milevik.carsharing.analytics.observers.profile

import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.model.SwitchPaymentCarFlowEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.usecases.profile.SwitchPaymentUseCase

internal class AnalyticsMyPaymentSwitchObserver : SwitchPaymentUseCase.Observer {

    private val analyticsEngine: AnalyticsEngine<*> by lazy { Injector.analyticsEngine }

    /**
     * By lazy, the code is read from local storage once, on first use, and reused afterwards; a
     * customer stored later is not picked up.
     */
    private val customerCode: String by lazy {
        Injector.localStorageManager.customer.code
    }

    override fun onSwitchPaymentSucceeded(lastFourDigits: String) {
        analyticsEngine.logSwitchPaymentCarFlowEvent(
            AnalyticsEngine.Event.carflow_switch_payment_method_success,
            SwitchPaymentCarFlowEventData(
                customerCode = customerCode,
                lastFourDigits = lastFourDigits
            )
        )
    }

    /**
     * Same fields as the success event plus the error text, under the fail event name.
     */
    override fun onSwitchPaymentFailed(lastFourDigits: String, errorMessage: String) {
        analyticsEngine.logSwitchPaymentCarFlowEvent(
            AnalyticsEngine.Event.carflow_switch_payment_method_fail,
            SwitchPaymentCarFlowEventData(
                customerCode = customerCode,
                lastFourDigits = lastFourDigits,
                error = errorMessage
            )
        )
    }

}

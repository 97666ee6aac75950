/*
 * Logs the result of adding a payment method during registration, tagged with origin "register".
 * Success and failure build the same event data from the origin, the current customer code and
 * creditCard.value; failure also adds the error message.
 */
package es.milevik.carsharing.analytics.observers.authentication.signup

import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.model.AddPaymentMethodCarFlowEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.extensions.CreditCard
import es.milevik.carsharing.usecases.profile.AddPaymentMethodUseCase

class AnalyticsAddPaymentMethodUseCaseObserver : AddPaymentMethodUseCase.Observer {

    private val origin = "register"
    private val analyticsEngine by lazy { Injector.analyticsEngine }
    /**
     * A getter rather than lazy, so the stored customer's code is read anew on every event. A
     * customer saved after this observer was created is therefore still reported.
     */
    private val customerCode get() = Injector.localStorageManager.customer.code

    /**
     * The event data carries the value returned by creditCard.value as the card number.
     */
    override fun onAddPaymentMethodSucceeded(creditCard: CreditCard) {
        // The value of creditCard is passed in the cardType field of the event data.
        analyticsEngine.logAddPaymentMethodEvent(
            event = AnalyticsEngine.Event.carflow_add_payment_success,
            addPaymentMethodCarFlowEventData = AddPaymentMethodCarFlowEventData(
                origin = origin,
                customerCode = customerCode,
                cardType = creditCard.value
            )
        )
    }

    /**
     * Receives the card as well as the message, so a failed attempt is reported with the same card
     * value that a successful one would carry.
     */
    override fun onAddPaymentMethodFailed(creditCard: CreditCard, errorMessage: String) {
        analyticsEngine.logAddPaymentMethodEvent(
            event = AnalyticsEngine.Event.carflow_add_payment_fail,
            addPaymentMethodCarFlowEventData = AddPaymentMethodCarFlowEventData(
                origin = origin,
                customerCode = customerCode,
                cardType = creditCard.value,
                error = errorMessage
            )
        )
    }

}

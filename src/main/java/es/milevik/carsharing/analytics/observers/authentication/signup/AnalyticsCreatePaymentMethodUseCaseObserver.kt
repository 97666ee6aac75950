/*
 * Logs the result of creating a payment method during registration, with origin "register". The
 * two callbacks differ only in the event name and in the errorMessage field added on failure. The
 * customer code goes under the userId field and creditCard.value under creditCardNumber.
 */
package es.milevik.carsharing.analytics.observers.authentication.signup

import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.model.CreatePaymentMethodCarFlowEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.extensions.CreditCard
import es.milevik.carsharing.usecases.profile.CreatePaymentMethodUseCase

class AnalyticsCreatePaymentMethodUseCaseObserver : CreatePaymentMethodUseCase.Observer {

    private val origin = "register"
    private val analyticsEngine by lazy { Injector.analyticsEngine }
    /**
     * Evaluated on each access, so every event reads the customer currently held by the local
     * storage manager.
     */
    private val customerCode get() = Injector.localStorageManager.customer.code

    /**
     * creditCard.value is sent as the card number field of the event data.
     */
    override fun onCreatePaymentMethodSucceeded(creditCard: CreditCard) {
        analyticsEngine.logCreatePaymentMethodEvent(
            event = AnalyticsEngine.Event.carflow_create_payment_method_success,
            createPaymentMethodCarFlowEventData = CreatePaymentMethodCarFlowEventData(
                origin = origin,
                userId = customerCode,
                creditCardNumber = creditCard.value
            )
        )
    }

    /**
     * The error message is passed unchanged as errorMessage. The other fields match the success
     * event, so the two outcomes can be compared by origin, userId and card value.
     */
    override fun onCreatePaymentMethodFailed(creditCard: CreditCard, errorMessage: String) {
        analyticsEngine.logCreatePaymentMethodEvent(
            event = AnalyticsEngine.Event.carflow_create_payment_method_fail,
            createPaymentMethodCarFlowEventData = CreatePaymentMethodCarFlowEventData(
                origin = origin,
                userId = customerCode,
                creditCardNumber = creditCard.value,
                errorMessage = errorMessage
            )
        )
    }

}

/*
 * Records sign-up payment step analytics by turning add-payment-method callbacks into engine
 * events, each tagged with the fixed origin. Next taps log a plain origin event, while card flow
 * results log success or failure with card value, user ID and 3-D Secure status.
 */
package es.milevik.carsharing.analytics.observers.authentication.signup

import es.milevik.carsharing.analytics.AnalyticsEngine.Event
import es.milevik.carsharing.analytics.model.BraintreeFlowEventData
import es.milevik.carsharing.analytics.model.OriginEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.extensions.CreditCard
import es.milevik.carsharing.profile.payment.zity.AddPaymentMethodFragment

class AnalyticsSignUpPaymentObserver : AddPaymentMethodFragment.Observer {

    /**
     * Sent as the origin value on every event this observer logs.
     */
    private val origin: String = "register"

    private val analyticsEngine by lazy { Injector.analyticsEngine }

    override fun onNextClick() {
        analyticsEngine.logOriginEvent(Event.register_step_8, OriginEventData(origin))
    }

    /**
     * The user ID and 3-D Secure status are passed through unchanged.
     */
    override fun onBraintreeFlowSucceeded(creditCard: CreditCard, userId: String, status3DSecure: String) {
        analyticsEngine.logBraintreeFlowEvent(Event.braintree_payment_flow_success, BraintreeFlowEventData(origin, creditCard.value, userId, status3DSecure))
    }

    override fun onBraintreeFlowFailed(creditCard: CreditCard, userId: String, status3DSecure: String, errorMessage: String) {
        // Same payload as the success case, plus the error message as an extra field.
        analyticsEngine.logBraintreeFlowEvent(Event.braintree_payment_flow_fail, BraintreeFlowEventData(origin, creditCard.value, userId, status3DSecure, errorMessage))
    }

}

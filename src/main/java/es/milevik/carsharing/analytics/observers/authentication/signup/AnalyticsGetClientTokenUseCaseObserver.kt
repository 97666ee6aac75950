/*
 * Logs whether fetching the client token succeeded during registration, with origin "register" and
 * the current customer code. Failure logs a separate event and adds the error message.
 */
package es.milevik.carsharing.analytics.observers.authentication.signup

import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.model.GetClientTokenCarFlowEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.usecases.profile.GetBraintreeClientTokenUseCase

class AnalyticsGetClientTokenUseCaseObserver : GetBraintreeClientTokenUseCase.Observer {

    private val origin = "register"
    private val analyticsEngine by lazy { Injector.analyticsEngine }
    /**
     * Read through a getter on each event instead of being cached, so the code reported is
     * whatever the local storage manager holds at that moment.
     */
    private val customerCode get() = Injector.localStorageManager.customer.code

    override fun onGetClientTokenSucceeded() {
        analyticsEngine.logGetClientTokenEvent(
            event = AnalyticsEngine.Event.carflow_generate_client_token_success,
            getClientTokenCarFlowEventData = GetClientTokenCarFlowEventData(origin = origin, customerCode = customerCode)
        )
    }

    /**
     * Only this callback passes error. Success omits it, so that field takes its default value in
     * GetClientTokenCarFlowEventData.
     */
    override fun onGetClientTokenFailed(errorMessage: String) {
        analyticsEngine.logGetClientTokenEvent(
            event = AnalyticsEngine.Event.carflow_generate_client_token_fail,
            getClientTokenCarFlowEventData = GetClientTokenCarFlowEventData(
                origin = origin,
                customerCode = customerCode,
                error = errorMessage
            )
        )
    }

}

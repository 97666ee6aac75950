/*
 * Reports whether claiming a bonus code worked, logging a success or failure event with the
 * customer code and the claimed code; the failure event also carries the error message.
 */
package es.milevik.carsharing.analytics.observers.profile

import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.model.ClaimBonusCarFlowEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.usecases.profile.ClaimBonusUseCase

internal class AnalyticsMyPromosClaimObserver : ClaimBonusUseCase.Observer {

    private val analyticsEngine: AnalyticsEngine<*> by lazy { Injector.analyticsEngine }

    /**
     * By lazy, the code is read from local storage once, on first use, and reused for both
     * outcomes.
     */
    private val customerCode: String by lazy {
        Injector.localStorageManager.customer.code
    }

    override fun onClaimBonusSucceeded(code: String) {
        // The customer code is written into the payload's customerId field.
        analyticsEngine.logClaimBonusCarFlowEvent(
            AnalyticsEngine.Event.carflow_claim_generated_bonus_success,
            ClaimBonusCarFlowEventData(
                customerId = customerCode,
                code = code
            )
        )
    }

    /**
     * Same payload as the success event plus the error message, under the fail event name.
     */
    override fun onClaimBonusFailed(code: String, errorMessage: String) {
        analyticsEngine.logClaimBonusCarFlowEvent(
            AnalyticsEngine.Event.carflow_claim_generated_bonus_fail,
            ClaimBonusCarFlowEventData(
                customerId = customerCode,
                code = code,
                errorMessage = errorMessage
            )
        )
    }

}

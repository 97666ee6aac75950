/*
 * Logs two taps on the add-promo screen: validating a code, which sends only the customer code,
 * and buying a bundle, which also sends the bundle's url.
 */
package es.milevik.carsharing.analytics.observers.profile

import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.model.PromosBuyBundleEventData
import es.milevik.carsharing.analytics.model.UserIdEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.profile.addpromo.AddPromoCodeFragment

internal class AnalyticsMyPromosObserver : AddPromoCodeFragment.Observer {

    private val analyticsEngine: AnalyticsEngine<*> by lazy { Injector.analyticsEngine }

    /**
     * By lazy, the code is read from local storage on first use and cached for this observer.
     */
    private val customerCode: String by lazy {
        Injector.localStorageManager.customer.code
    }

    override fun onClaimBonusClicked() {
        analyticsEngine.logUserIdEvent(
            AnalyticsEngine.Event.my_promos_validate_code,
            UserIdEventData(customerCode = customerCode)
        )
    }

    /**
     * The url argument is stored in the payload's bonusCode field unchanged.
     */
    override fun onBuyBundleClicked(url: String) {
        analyticsEngine.logBuyBundleEvent(
            AnalyticsEngine.Event.my_promos_buy_bundle,
            PromosBuyBundleEventData(customerCode = customerCode, bonusCode = url)
        )
    }

}

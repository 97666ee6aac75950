/*
 * Logs taps on the card list of the coin purse screen. Editing a card sends the card's last four
 * digits along with the customer code. Adding a card, choosing a default and confirming or
 * cancelling a delete each send only the customer code, through one shared helper.
 */
package es.milevik.carsharing.analytics.observers.profile

import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.model.EditCardEventData
import es.milevik.carsharing.analytics.model.UserIdEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.profile.payment.zity.ZityCoinPurseFragment

internal class AnalyticsMyPaymentsObserver : ZityCoinPurseFragment.Observer {

    private val analyticsEngine: AnalyticsEngine<*> by lazy { Injector.analyticsEngine }

    /**
     * By lazy, the code is read from local storage on first use and then cached, so every event
     * from this observer carries the same code.
     */
    private val customerCode: String by lazy {
        Injector.localStorageManager.customer.code
    }

    /**
     * The only callback here whose payload carries card details.
     */
    override fun onEditClicked(lastFourDigits: String) {
        analyticsEngine.logEdiCardEvent(
            AnalyticsEngine.Event.my_cards_edit_card,
            EditCardEventData(customerCode = customerCode, lastFourDigits = lastFourDigits)
        )
    }

    override fun onAddClicked() {
        logUserId(AnalyticsEngine.Event.my_cards_add_card)
    }

    override fun onDefaultCardSelected() {
        logUserId(AnalyticsEngine.Event.my_cards_edit_default)
    }

    override fun onDeleteCardAccepted() {
        logUserId(AnalyticsEngine.Event.my_cards_edit_delete_accept)
    }

    override fun onDeleteCardCancelled() {
        logUserId(AnalyticsEngine.Event.my_cards_edit_delete_cancel)
    }

    /**
     * Wraps the cached customer code in the payload that the four plain callbacks share.
     */
    private fun logUserId(event: AnalyticsEngine.Event) {
        analyticsEngine.logUserIdEvent(event, UserIdEventData(customerCode = customerCode))
    }

}

/*
 * Decides, from the selected market's remote app data, whether to open the damages screen for the
 * current rental, and otherwise hands control back through the onShouldNotBeShown callback.
 */
package es.milevik.carsharing.map

import es.milevik.carsharing.common.firebase.FirebaseConfigHelper
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.navigation.Navigator
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.model.Rental

internal class DamagesScreenAction(
    private val force: Boolean,
    private val fragment: ZityMapFragment,
    private val currentRental: Rental,
    private val onShouldNotBeShown: () -> Unit
) {
    suspend operator fun invoke() {
        val marketId = MarketManager.getSelectedMarketOrDefault().id
        val appData = FirebaseConfigHelper.getAppDataForMarket(marketId)
        Logger.d(
            "ZityMapFragment_flow",
            "showDamagesScreen: force:$force -- showDamageScreen:${appData.showDamageScreen}"
        )
        // Forcing skips both checks; otherwise the screen opens only when the market enables it
        // and the stored last-shown reservation id differs from this rental's code, so the same
        // rental is not shown twice.
        if (force || (appData.showDamageScreen && fragment.localStorageManager.lastDamagesReservationIdShown != currentRental.reservation.code)) {
            Navigator.goToDamages(fragment, currentRental, !force)
        } else if (appData.showDamageScreen) {
            onShouldNotBeShown()
        } else {
            fragment.checkRentalStatus()
            onShouldNotBeShown()
        }
    }
}

/*
 * Wires the support-call button to dial the phone number configured for the market that
 * getSelectedMarketOrDefault returns.
 */
package es.milevik.carsharing.common.ui.base

import es.milevik.carsharing.common.firebase.FirebaseConfigHelper
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.databinding.MapFragmentBinding
import kotlinx.coroutines.CoroutineScope

internal class InitMapButtonsAction(
    private val binding: MapFragmentBinding,
    private val fragment: BaseMapFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The app data is read once here, so the click handler dials the number captured now, even
        // if the market changes later.
        val appData = FirebaseConfigHelper.getAppDataForMarket(MarketManager.getSelectedMarketOrDefault().id)
        binding.btnCallSupport.setOnClickListener {
            fragment.phoneCall(appData.phoneNumber)
        }
    }
}

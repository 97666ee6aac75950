package es.milevik.carsharing.map

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.firebase.FirebaseConfigHelper
import es.milevik.carsharing.common.helpers.GPSHelper
import es.milevik.carsharing.common.helpers.LegalDocumentsChecker
import es.milevik.carsharing.common.managers.MapManager
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.managers.RentalManager
import es.milevik.carsharing.common.ui.base.BaseMapFragment
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.map.banners.BannerMonitor
import es.milevik.carsharing.map.parking.ParkingDetectedDialog
import es.milevik.carsharing.model.Location
import es.milevik.carsharing.notifications.local.NotificationFactory
import kotlinx.coroutines.launch

class ZityMapFragment : BaseMapFragment(),
	RentalManager.RentalObserver,
	ChangeBusinessProfileDialog.Listener,
	BannerMonitor.Observer,
	ParkingDetectedDialog.Listener,
	EndOfTripConfirmationDialog.Listener {

	companion object {
		/**
		 * @param showConfirmPopup Show a popup to confirm the market
		 */
		fun newInstance(showConfirmPopup: Boolean = false): ZityMapFragment {
			Logger.d("ZityMapFragment_flow", "fun newInstance")
			val args = Bundle()
			// Stored under "showConfirmPopup"; reads of this argument must use the same key.
			args.putBoolean("showConfirmPopup", showConfirmPopup)
			val fragment = ZityMapFragment()
			fragment.arguments = args
			return fragment
		}
	}

	private var isComingFromAuth: Boolean = false

	private var marketInitialised: Boolean = false
	/**
	 * Sets marketInitialised before any early return, so it is true even when legal documents are
	 * skipped for users coming from auth or with a cached rental.
	 */
	private fun initializeMarket(market: Location) = lifecycleScope.launch {
		Logger.d("ZityMapFragment_flow", "fun initializeMarket")

		marketInitialised = true
		if (isComingFromAuth) {
			launchMarket(market)
			return@launch
		}

		val cachedRental = getCachedRental()
		if (cachedRental != null) {
			launchMarket(market)
			return@launch
		}

		// Loading stays on until one of the legal document callbacks calls launchMarket; if the
		// fragment is not added, nothing turns it off here.
		setLoading(true)

		if (isAdded) {
			// The market is launched once the legal documents are accepted, cancelled or could not be loaded
			LegalDocumentsChecker.checkAndShowDialog(
				activity = requireActivity(),
				marketId = market.id,
				onAccepted = { acceptedIds ->
					if (acceptedIds.isNotEmpty()) {
						// Observers are told only when at least one document id was accepted.
						observers.forEach {
							it.onRequiredActionsAccepted(BaseMapFragment.Observer.RequiredActionOrigin.map_enter, acceptedIds)
						}
					}
					if (!isDestroyed) {
						launchMarket(market)
					}
				},
				onCancelled = { acceptedIds ->
					if (acceptedIds.isNotEmpty()) {
						observers.forEach {
							it.onRequiredActionsCancelled(BaseMapFragment.Observer.RequiredActionOrigin.map_enter, acceptedIds)
						}
					}
					if (!isDestroyed) {
						launchMarket(market)
					}
				},
				onError = { _, _ ->
					if (!isDestroyed) {
						launchMarket(market)
					}
				},
			)
			return@launch
		}
	}

	/**
	 * Starts its own coroutine, so callers return before rental and resources are loaded; the
	 * loading indicator is cleared only after both finish.
	 */
	internal fun launchMarket(market: Location) = lifecycleScope.launch {
		Logger.d("ZityMapFragment_flow", "fun launchMarket")

		checkRentalExists(false)
		getMarketResources(market.id)
		setLoading(false)
	}

	private fun changeMarket(market: Location) {
		Logger.d("ZityMapFragment_flow", "fun changeMarket")

		val showGpsNotification = FirebaseConfigHelper.getAppDataForMarket(market.id).showGpsNotification
		if (showGpsNotification) {
			val gpsActive = GPSHelper.isGpsActive(binding.root.context)
			when (gpsActive) {
				false -> {
					NotificationFactory().clearPermanentGPSNotification()
				}
				true -> {
					NotificationFactory().createPermanentGPSNotification(Injector.appContext.getString(R.string.NOTIFICATION_GPS_TEXT))
				}
			}
		} else {
			NotificationFactory().clearPermanentGPSNotification()
		}

		// Filters from the previous market are reset before the new market becomes current and its
		// vehicles are observed.
		MapManager.zityMapFilters.reset()
		MarketManager.currentMarket = market
		binding.mapCarousel.initWithListener(onCarouselCardClickListener)
		initializeMarket(market)
		startObservingVehicles()
	}

	private suspend fun getMarketResources(marketId: String) {
		Logger.d("ZityMapFragment_flow", "fun getMarketResources")

		setLoading(true)
		getFilteredZonesForVehicleModel(marketId)
		getParkingList(marketId)
		getIncentivesZones(marketId)
		getBanners(marketId)
		// Compared with true so that a null config value hides publicity.
		if (FirebaseConfigHelper.getAppDataForMarket(marketId).showPublicity == true) {
			if (!localStorageManager.getCustomer().isAgent) {
				getPublicity(marketId)
			}
		}
	}

}

package es.milevik.carsharing.map

import android.app.Activity
import android.content.Intent
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.helpers.AppRatingHelper
import es.milevik.carsharing.common.managers.MapManager
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.managers.RentalManager
import es.milevik.carsharing.common.managers.VehicleManager
import es.milevik.carsharing.common.navigation.Navigator
import es.milevik.carsharing.common.ui.base.BaseMapFragment
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.map.banners.BannerMonitor
import es.milevik.carsharing.map.cancellation.CancelRentalDialog
import es.milevik.carsharing.map.cancellation.CancelRentalReasonDialog
import es.milevik.carsharing.map.parking.ParkingDetectedDialog
import es.milevik.carsharing.map.tutorial.vehicle.VehicleTutorialDialog
import es.milevik.carsharing.model.Service
import es.milevik.carsharing.model.Vehicle
import es.milevik.carsharing.profile.bonusdialog.VehicleBonusDialog
import kotlinx.coroutines.launch

class ZityMapFragment : BaseMapFragment(),
    RentalManager.RentalObserver,
    ChangeBusinessProfileDialog.Listener,
    BannerMonitor.Observer,
    ParkingDetectedDialog.Listener,
    EndOfTripConfirmationDialog.Listener {

    private var marketInitialised = false
    private var isComingFromAuth = false
    private var isComingFromDamages = false
    private var hasShowedBannerActivity = false

    private fun openProfileChangeClickHandler(){
        // The payment-profile selector is locked while a rental is in progress.
        if (RentalManager.currentRental != null) return

        if (binding.profileSelectText.isVisible)
        {
            binding.profileSelectIcon.isVisible = false
            binding.profileSelectText.isVisible = false

        } else {
            // The option offered is always the profile not currently in use.
            if (!Injector.localStorageManager.isUsingBusinessProfile()){
                binding.profileSelectIcon.setImageResource(R.drawable.ic_business_alt)
                binding.profileSelectText.text = getString(R.string.SELECTOR_BUSINESS_PAYMENT_PROFILE)
                binding.profileSelectIcon.isVisible = true
                binding.profileSelectText.isVisible = true


            } else {
                binding.profileSelectIcon.setImageResource(R.drawable.account_24_icon)
                binding.profileSelectText.text = getString(R.string.SELECTOR_PERSONAL_PAYMENT_PROFILE)
                binding.profileSelectIcon.isVisible = true
                binding.profileSelectText.isVisible = true
            }
        }

        // The arrow is at 0° while the option is shown and 180° while it is hidden.
        binding.triangle.rotation = if (binding.profileSelectText.isVisible) 0f else 180f
    }

    private fun changeToPersonalProfile() {
        Injector.localStorageManager.setUsingBusinessProfile(false)
        // The option is closed after a switch, so the arrow is reset together with hiding it.
        binding.triangle.rotation = 0f
        binding.profileSelectIcon.isVisible = false
        binding.profileSelectText.isVisible = false
        binding.icon.setImageResource(R.drawable.account_24_icon)
        binding.profileText.text = getString(R.string.SELECTOR_PERSONAL_PAYMENT_PROFILE)
    }

    private fun changeToBusinessProfile() {
        Injector.localStorageManager.setUsingBusinessProfile(true)
        binding.triangle.rotation = 0f
        binding.profileSelectIcon.isVisible = false
        binding.profileSelectText.isVisible = false
        binding.icon.setImageResource(R.drawable.business_profile_icon)
        binding.profileText.text = getString(R.string.SELECTOR_BUSINESS_PAYMENT_PROFILE)
    }

    override fun startObservingVehicles(vehicles: List<Vehicle?>?, doNotReselectVehicle: Boolean) {
        lifecycleScope.launch {
            // After the market is initialised, the location check is skipped. Before that,
            // vehicles are observed only inside a Zity location, and nothing happens otherwise.
            if (marketInitialised) {
                super.startObservingVehicles(vehicles, doNotReselectVehicle)
            } else if (MarketManager.isZityLocation()) {
                super.startObservingVehicles(vehicles, doNotReselectVehicle)
            }
        }
    }

    private fun dismissDialogs() {
        // Dismissing is skipped while the host activity is destroyed or finishing. With no
        // activity attached, the checks are false and dismissing still runs.
        if ((activity != null && requireActivity().isDestroyed) ||
            (activity != null && requireActivity().isFinishing)
        )
            return

        VehicleBonusDialog.dismissInstance()
        CancelRentalDialog.dismissInstance()
        StandByConfirmationDialog.dismissInstance()
        CancelRentalReasonDialog.dismissInstance()
        FlatRatesDialog.dismissInstance()
        VehicleTutorialDialog.dismissInstance()
        Under21Dialog.dismissInstance()
        PublicityBannerDialog.dismissInstance(childFragmentManager)
    }

    fun refreshMap(shouldRefresh: Boolean = false) {
        if (shouldRefresh) {
            // dismissDialogs uses requireActivity and childFragmentManager, both of which need the
            // fragment to be added.
            if (this.isAdded) {
                dismissDialogs()
            }
            lifecycleScope.launch {
                if (!MarketManager.isZityLocation()) {
                    showNoLocationZityService()
                }else{
                    centerUser()
                    startObservingVehicles()
                }
            }
        }
    }

    /**
     * This parameterless override also hides the rental view. The refreshMap(Boolean) overload
     * does its own refresh and never calls this one.
     */
    override fun refreshMap() {
        super.refreshMap()
        hideRental()
    }

    override fun checkPendingRentalRating() {
        // A pending rental rating takes precedence, and the session status is checked only when
        // there is none.
        pendingRentalRating()?.let {
            Navigator.goToRatingForResult(this, it)
        } ?: checkSessionStatus()
    }


    override fun onSocketReconnectionFinished(status: SessionManager.Status) {
        super.onSocketReconnectionFinished(status)
        Logger.d("ZityMapFragment_flow", "onSocketReconnectionFinished: $status")
        // Reconnection handling runs only when the socket ended disconnected and connectivity is
        // available.
        if(status == SessionManager.Status.DISCONNECTED && connectivityMonitor.isConnectivityAvailable())
            lifecycleScope.launch {
                handleSocketReconnectionFinished()
            }
    }

    override fun onStop() {
        super.onStop()
        // When hasShowedBannerActivity is set, this teardown is skipped, so observers,
        // connectivity listening, banners and vehicle updates stay registered while that activity
        // is in front.
        if (!hasShowedBannerActivity) {
            observers.clear()
            Injector.connectivityMonitor.stopListening()
            BannerMonitor.stop(this)
            RentalManager.removeObserver(this)
            VehicleManager.stopObservingVehicles()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.d("ZityMapFragment_flow", "fun onActivityResult")
        // Every result unregisters rental and vehicle observation before dispatch, including
        // request codes that fall through to super.
        RentalManager.removeObserver(this)
        VehicleManager.stopObservingVehicles()

        when {
            (requestCode == 800 && resultCode == Activity.RESULT_OK) -> {
                isComingFromAuth = true
            }

            (requestCode == 801 && resultCode == Activity.RESULT_OK) -> {
                isComingFromAuth = true
            }

            (requestCode == 805) -> {
                isComingFromDamages = true
            }

            (requestCode == 804 && resultCode == Activity.RESULT_OK && data != null) -> {
                val rating = data.getFloatExtra("rating",0f)
                // A missing "rating" extra reads as 0f, so the app-rating dialog only appears when
                // a rating of at least 4 was actually returned.
                if(rating >= 4){
                    AppRatingHelper().apply {
                        showRatingAppDialog(requireActivity())
                    }
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override suspend fun centerOnUser() {
        if(MarketManager.isZityLocation() == true) {
            MapManager.centerUser(map, false)
        }
    }

    override fun init() {
        // The current service is stored before super.init so that the base initialisation already
        // sees Zity.
        localStorageManager.setCurrentService(Service.Zity)
        super.init()

        lifecycleScope.launch {
            // The no-service view does not return early: profile setup, the unpaid-trip check and
            // location updates still run outside a Zity location.
            if (!MarketManager.isZityLocation()) {
                showNoLocationZityService()
            }
            initChangeProfile()
            checkUnpaidTrips()
            startUpdatingLocation()
        }
    }

}

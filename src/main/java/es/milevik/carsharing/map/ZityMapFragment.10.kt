package es.milevik.carsharing.map

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.location.LocationServices
import com.google.maps.android.PolyUtil
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.firebase.FirebaseConfigHelper
import es.milevik.carsharing.common.firebase.appData
import es.milevik.carsharing.common.helpers.GPSHelper
import es.milevik.carsharing.common.helpers.VehicleTutorialHelper
import es.milevik.carsharing.common.managers.LocationManager
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.managers.RentalManager
import es.milevik.carsharing.common.ui.base.BaseMapFragment
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.network.socket.model.EndTripParkingData
import es.milevik.carsharing.map.banners.BannerMonitor
import es.milevik.carsharing.map.parking.ParkingDetectedDialog
import es.milevik.carsharing.map.tutorial.vehicle.VehicleTutorialDialog
import es.milevik.carsharing.model.CarouselItem
import es.milevik.carsharing.model.ModelType
import es.milevik.carsharing.model.polygon
import java.time.LocalDateTime
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ZityMapFragment : BaseMapFragment(), RentalManager.RentalObserver,
    ChangeBusinessProfileDialog.Listener, BannerMonitor.Observer,
    ParkingDetectedDialog.Listener, EndOfTripConfirmationDialog.Listener {

    private fun checkUserDrivingLicense(onValidDrivingLicense: () -> Unit) {

        lifecycleScope.launch {
            val marketConfig = FirebaseConfigHelper.getCurrentMarketConfig()
            val requiredYearsForDrivingLicense = marketConfig.yearsOfDrivingLicenseExperience

            // The experience check only applies when the market config turns it on; otherwise the
            // callback runs straight away.
            if (marketConfig.drivingLicenseExperienceActive) {

                val customer = localStorageManager.getCustomer()
                val drivingLicenseEmissionDate = customer.drivingLicenseEmissionDate
                // A customer with no emission date on record is allowed through rather than
                // blocked.
                if (drivingLicenseEmissionDate == null) {
                    onValidDrivingLicense()
                    return@launch
                }

                val minimumDrivingLicenseDrivingDate =
                    drivingLicenseEmissionDate.plusYears(requiredYearsForDrivingLicense.toLong())

                // The limit is the emission date plus the market's required years, e.g. emitted
                // 2019-03-01 with 3 required years gives 2022-03-01. Before that moment the
                // insufficient-experience dialog is shown instead of continuing.
                if (minimumDrivingLicenseDrivingDate == null) {
                    DialogFactory.showAlertDialog(
                        activity = requireActivity(),
                        message = getString(R.string.CANCEL_BOOKING_REASON_ERROR),
                        negativeText = getString(R.string.ACCEPT)
                    )
                } else if (minimumDrivingLicenseDrivingDate.isAfter(LocalDateTime.now())) {
                    DialogFactory.showInsufficientDrivingLicenseExperienceDialog(
                        requireContext(),
                        minimumDrivingLicenseDrivingDate
                    )
                } else {
                    onValidDrivingLicense()
                }

            } else {
                onValidDrivingLicense()
            }
        }
    }

    private var isInstantRental = false

    private fun checkUserDistance(vehicle: CarouselItem, onValidDistance: () -> Unit) {
        Logger.d(TAG, "fun checkUserDistance")

        setLoading(true)
        FirebaseConfigHelper.fetchRemoteConfig { config ->
            setLoading(false)

            // Any failure here (no permission, GPS off, too far, no fix) resets isInstantRental to
            // false, so onValidDistance is the only path that leaves it as set by the caller.
            if (!hasLocationPermission() || !GPSHelper.isGpsActive(requireContext())) {
                // Show error popup to enable gps location services and permissions.
                showErrorPopup(R.string.MAP_NO_LOCATION_PERMISSION_TO_MANAGE_DOORS)

                isInstantRental = false

            } else {

                val userLocation: android.location.Location? = LocationManager.currentLocation
                // Market-specific userDistance from remote config wins; with no current market or
                // no entry for it the limit is 200 metres. A user 250 m away is then rejected, one
                // 150 m away passes.
                val maxDistanceInMetersAllowed =
                    MarketManager.currentMarket?.id?.let { marketId ->
                        config.appData()?.get(marketId)?.userDistance
                    } ?: "200".toInt()

                // User location can be null, so in this case, lock and unlock the doors
                // is not allowed.
                userLocation?.let {
                    val distanceToVehicle = userLocation.distanceTo(vehicle.location)
                    if (distanceToVehicle > maxDistanceInMetersAllowed) {
                        // Show error popup saying that the location is far from
                        // the vehicle.
                        val maxDistanceForAppText = getString(
                            R.string.MAP_TOO_FAR_FROM_VEHICLE_TO_MANAGE_DOORS,
                            maxDistanceInMetersAllowed
                        )
                        showErrorPopup(maxDistanceForAppText)

                        isInstantRental = false
                    } else {
                        onValidDistance()
                    }

                } ?: run {
                    // Show error popup saying that the location is far from the
                    // vehicle.
                    val maxDistanceForAppText = getString(
                        R.string.MAP_TOO_FAR_FROM_VEHICLE_TO_MANAGE_DOORS,
                        maxDistanceInMetersAllowed
                    )
                    showErrorPopup(maxDistanceForAppText)

                    isInstantRental = false
                }
            }
        }
    }


    //region Additional fees

    private fun showFeesPopup(onFeesEnd: () -> Unit) {
        Logger.d(TAG, "setupAdditionalFeesView")

        val reservationCode = RentalManager.currentRental?.reservation?.code ?: ""
        val customer = Injector.localStorageManager.getCustomer()

        // Without a reservation code or for agent customers the fees step is skipped and the flow
        // continues immediately.
        if (reservationCode.isEmpty() || customer.isAgent()) {
            // No fees to show for this rental or customer.
            onFeesEnd()
            return
        }

        lifecycleScope.launch {
            showFeesPopupCoroutine(reservationCode, this@ZityMapFragment, onFeesEnd)
        }
    }

    private fun hideAdditionalFeesView() {
        Logger.d(TAG, "hideAdditionalFeesView")
        FeesDialog.dismissInstance()
    }

    private fun hideAdditionalFeesViewIgnoreCallback() {
        Logger.d(TAG, "hideAdditionalFeesView")
        // Unlike hideAdditionalFeesView, this dismisses without running the completion callback,
        // so the pending fees flow does not continue.
        FeesDialog.dismissInstanceIgnoreCallback()
    }

    //endregion


    //region Vehicle Tutorial

    private fun showVehicleTutorialIfNeeded(
        vehicleModelString: String,
        onTutorialFinished: () -> Unit = {}
    ) {
        val customerCode = Injector.localStorageManager.getCustomer().code
        val vehicleModel = ModelType.from(vehicleModelString.lowercase())
        if (VehicleTutorialHelper.mustShowPopupFor(customerCode, vehicleModel)) {
            showVehicleTutorial(vehicleModelString, onTutorialFinished)
        } else {
            onTutorialFinished()
        }
    }

    private fun showVehicleTutorial(
        vehicleModelString: String,
        onTutorialFinished: () -> Unit = {}
    ) {
        // Show tutorial only for the models provided.
        if (vehicleModelString.lowercase() != "zoe" &&
            vehicleModelString.lowercase() != "spring"
        ) {
            onTutorialFinished()
            return
        }

        val customerCode = Injector.localStorageManager.getCustomer().code
        val vehicleModel = ModelType.from(vehicleModelString.lowercase())

        // The tutorial is recorded as shown before the dialog opens, so mustShowPopupFor will not
        // trigger it again even if the dialog is closed early.
        VehicleTutorialHelper.setVehicleIsShownForCustomer(customerCode, vehicleModel)
        VehicleTutorialDialog.showInstance(requireActivity(), vehicleModel, onTutorialFinished)
    }

    //endregion

    private fun showUnder21DialogIfConditionsMet(): Job = lifecycleScope.launch {
        // Get current market data to check if minimum age is required.
        var marketId = MarketManager.getMarketByLocationOrNull()?.id

        // Fall back to the market whose area contains the last known location. If several polygons
        // contain it, the last match in the list wins; with no location or no match marketId stays
        // null and the rate lookup finds nothing.
        if (marketId == null) {
            // Fall back to the market whose area contains the last known location.
            val lastLocation = LocationManager.awaitLastLocation(
                LocationServices.getFusedLocationProviderClient(
                    Injector.appContext
                )
            )
            localStorageManager.locations.forEach { location ->
                if (lastLocation != null &&
                    PolyUtil.containsLocation(LocationManager.toLatLng(lastLocation), location.polygon(), true)
                ) {
                    marketId = location.id
                }
            }
        }

        val marketData = localStorageManager.rate[marketId]
        // Check if the market has minimum age requirement.
        if (marketData?.age == null || marketData.ageFee == null) {
            return@launch
        }

        // Check if under21 dialog has already been shown. If so, don't show it again.
        if (localStorageManager.hasUnder21DialogBeenShown) {
            return@launch
        }

        // Check if current user is underage.
        val customer = localStorageManager.getCustomer()
        val customerAge = customer.getCustomerAge()
        // An unknown age counts as underage, so the dialog is still shown when getCustomerAge
        // returns null.
        if (customerAge != null && customerAge >= marketData.age!!) {
            return@launch
        }

        // Show legal notice dialog.
        Under21Dialog.showInstance(requireContext(), marketData)
    }

    companion object {
        private const val TAG = "ZityMapFragment_flow"

        /**
         * The flag travels in the arguments bundle so it survives the fragment being recreated.
         */
        fun newInstance(showConfirmPopup: Boolean = false): ZityMapFragment {
            Logger.d("ZityMapFragment_flow", "fun newInstance")
            val args = Bundle()
            args.putBoolean("showConfirmPopup", showConfirmPopup)

            val fragment = ZityMapFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onSaveClick(endTripParkingData: EndTripParkingData) {
        // The first save opens the confirmation again as the final step; the rental is only
        // finished from onPopupFinished.
        EndOfTripConfirmationDialog.newInstance(isPopupConfirmationFinal = true, endTripParkingData)
            .show(childFragmentManager, "EndOfTripConfirmationDialog")
    }

    override fun onPopupFinished(endTripParkingData: EndTripParkingData) {
        finishRental(endTripParkingData)
    }

    override fun hasChangedProfile(hasChangedProfile: Boolean) {
        // Nothing happens when the profile was not changed.
        if (hasChangedProfile) {
            changeToBusinessProfile()
        }
    }

}

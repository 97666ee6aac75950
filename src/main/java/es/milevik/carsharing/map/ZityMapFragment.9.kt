package es.milevik.carsharing.map

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.managers.LocationManager
import es.milevik.carsharing.common.managers.MapManager
import es.milevik.carsharing.common.managers.RentalManager
import es.milevik.carsharing.common.managers.VehicleManager
import es.milevik.carsharing.common.ui.base.BaseMapFragment
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.network.socket.model.CancellationReason
import es.milevik.carsharing.data.network.socket.model.EndTripParkingData
import es.milevik.carsharing.map.banners.BannerMonitor
import es.milevik.carsharing.map.cancellation.CancelRentalReasonDialog
import es.milevik.carsharing.map.parking.ParkingDetectedDialog
import es.milevik.carsharing.model.isStarted
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.onEach

class ZityMapFragment : BaseMapFragment(), RentalManager.RentalObserver, ChangeBusinessProfileDialog.Listener,
    BannerMonitor.Observer, ParkingDetectedDialog.Listener, EndOfTripConfirmationDialog.Listener {

    private var isComingFromAuth: Boolean = false

    /** To know if we are returning from the damages screen */
    private var isComingFromDamages: Boolean = false

    /**
     * Tells if we are trying to start an instant-rental.
     * We have to know this cause start rental methods are
     * different.
     */
    internal var isInstantRental: Boolean = false

    companion object {

        fun newInstance(showConfirmPopup: Boolean = false): ZityMapFragment{
            Logger.d("ZityMapFragment_flow", "fun newInstance")
            val bundle = Bundle()
            bundle.putBoolean(SHOW_CONFIRM_POPUP, showConfirmPopup)
            val fragment = ZityMapFragment()
            fragment.arguments = bundle
            return fragment
        }

        private const val SHOW_CONFIRM_POPUP = "showConfirmPopup"

    }

    /**
     * Start a rental with the selected vehicle
     */
    internal fun startRental() = lifecycleScope.launch{
        Logger.d("ZityMapFragment_flow", "fun startRental")
        val selectedVehicle = VehicleManager.selectedVehicle
        when {
            // With a business profile, the vehicle's locationId must equal the profile's
            // locationId as a string; a null profile location becomes "null" and never matches.
            selectedVehicle != null ->
                if(Injector.localStorageManager.isUsingBusinessProfile() &&
                    selectedVehicle.vehicle.locationId != Injector.localStorageManager.customer.businessProfile?.locationId.toString()
                ) {
                    // Business profile location doesn´t match the vehicle location
                    showErrorPopup(R.string.ALERT_WRONG_COUNTRY_PROFILE)
                    // Returns before loading is shown or any rental observer is registered, so
                    // nothing needs undoing.
                    return@launch
                }
            else -> Unit
        }
        // Vehicle updates stop before the rental starts so the selected vehicle is not replaced
        // while the start request runs.
        VehicleManager.stopObservingVehicles()
        setLoading(true)

        // A failed start only forces the rental closed when this start is fresh; after returning
        // from damages or auth the rental is kept open.
        val shouldForceRentalCloseOnFail = !isComingFromDamages && !isComingFromAuth

        // The observer is registered before the start call so the rental's first state change
        // reaches this fragment.
        RentalManager.startObservingRental(shouldForceRentalCloseOnFail, this@ZityMapFragment)

        // Instant rentals use the start call that ignores expiry.
        if(isInstantRental.not()) RentalManager.startRental()
        else RentalManager.startRentalIgnoreExpire()

        //update map/rental elements
        MapManager.showParkings(map)
        // Cleared only after the start call is issued, so the auth return affects just one start
        // attempt.
        isComingFromAuth = false
    }

    /**
     * Activate a rental which has already been created
     */
    private fun activateRental() = lifecycleScope.launch {
        Logger.d("ZityMapFragment_flow", "fun activateRental")
        setLoading(true)
        RentalManager.activateRental()
        // Cleared after activation so a later start forces close on failure again.
        isComingFromDamages = false
    }

    /**
     * Cancel an ongoing rental
     */
    internal fun cancelRental() {
        Logger.d("ZityMapFragment_flow", "fun cancelRental")
        Logger.d("ZityMapFragment_flow", RentalManager.currentRental?.toString() ?: "null")
        // Loading is shown before the reason dialog; both dialog paths run their call in
        // lifecycleScope, so they are cancelled if the fragment's lifecycle ends.
        setLoading(true)

        CancelRentalReasonDialog.showInstance(requireContext(), object : CancelRentalReasonDialog.Listener {
            override fun onSkipClick() {
                lifecycleScope.launch {
                    skipCancelRental()
                }
            }

            override fun onSendClick(reason: CancellationReason) {
                lifecycleScope.launch {
                    sendCancelRental(reason)
                }
            }

        })
    }

    /**
     * Finish an ongoing rental
     * @param endTripParkingData parking data of the end trip
     */
    private fun finishRental(endTripParkingData: EndTripParkingData? = null) = lifecycleScope.launch {
        Logger.d("ZityMapFragment_flow", "fun finishRental")
        setLoading(true)
        setLoadingMessage(R.string.MAP_FINALIZING_WAIT_PLEASE)
        RentalManager.closeRental(endTripParkingData)
        MapManager.showParkings(map)
    }

    internal fun startStandby() = lifecycleScope.launch {
        Logger.d("ZityMapFragment_flow", "fun startStandby")
        setLoading(true)
        RentalManager.parkOn()
    }

    internal fun finishStandby() = lifecycleScope.launch {
        Logger.d("ZityMapFragment_flow", "fun finishStandby")
        setLoading(true)
        RentalManager.parkOff()
    }

    private fun showDamagesScreen(force: Boolean, onShouldNotBeShown: () -> Unit = {}  ){
        Logger.d("ZityMapFragment_flow", "fun showDamagesScreen")
        // Without a current rental the damages screen cannot run, so an error popup is shown and
        // nothing is launched.
        val rental = RentalManager.currentRental ?: return showErrorPopup(R.string.GENERIC_ERROR)
        lifecycleScope.launch{
            runDamagesScreen(force, this@ZityMapFragment, rental, onShouldNotBeShown)
        }
    }

    private suspend fun startUpdatingLocation(){
        Logger.d("ZityMapFragment_flow", "fun startUpdatingLocation")
        // Without location permission no updates are collected and this returns at once.
        if(hasLocationPermission()) {
            LocationManager.locationFlow(fusedLocationClient)
                .conflate()
                .onEach { location ->
                    val rental = RentalManager.currentRental
                    rental?.let {
                        // The vehicle marker follows the device only while the rental is started
                        // and the vehicle is not immobilized.
                        if(rental.isStarted() && !rental.deviceInformation.isImmobilized){
                            // A copy carries the new coordinates; the rental's vehicle stays as it
                            // was.
                            val vehicle = it.vehicle.copy(
                                latitude = location.latitude,
                                longitude = location.longitude
                            )

                            // The marker update waits until the map has loaded.
                            onMapIsLoaded {
                                updateVehicleLocation(vehicle)
                            }
                        }
                    }
                }
                .catch {
                    // Any error ends collection; updates do not resume here after the handler
                    // runs.
                    handleLocationUpdateError()
                }
                .collect()
        }
    }

}

/*
 * Handles taps on map carousel cards: booking and instant rental store the tapped vehicle, set a
 * mode flag on the fragment, and, for logged-in users, run nested checks that end in startRental.
 * Anonymous users see the login sheet instead. Each check calls the next lambda only when it
 * passes, so the nesting order fixes which gates a rental must clear. The bonused-vehicle path
 * loads incentives and re-enters booking after the dialog is accepted.
 */
package es.milevik.carsharing.map

import androidx.lifecycle.lifecycleScope

import es.milevik.carsharing.R
import es.milevik.carsharing.common.managers.LocationManager
import es.milevik.carsharing.common.managers.VehicleManager
import es.milevik.carsharing.common.navigation.Navigator
import es.milevik.carsharing.common.ui.widget.CarouselView
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.model.CarouselItem
import es.milevik.carsharing.profile.bonusdialog.VehicleBonusDialog
import es.milevik.carsharing.usecases.map.GetIncentivesUseCase
import es.milevik.carsharing.usecases.profile.GetBffMemberUseCase

import kotlinx.coroutines.launch

class ZityMapFragmentCarouselCardClickListener(private val fragment: ZityMapFragment) : CarouselView.OnCarouselCardClickListener {

    override fun onBookVehicleClick(vehicle: CarouselItem) {
        Logger.d("ZityMapFragment_flow", "fun onBookVehicleClick")

        // Set before the login check, so the selection stays stored even when the user is sent to
        // log in instead.
        VehicleManager.selectedVehicle = vehicle
        fragment.isBooking = true

        if (fragment.isUserLoggedIn) {
            fragment.checkUserDrivingLicense {
                checkLegalDocumentsUpdate {
                    checkUserStatus {
                        fragment.startRental()
                    }
                }
            }
        } else fragment.loginBottomNavigationView.show()
    }

    override fun onRentVehicleClick(vehicle: CarouselItem) {
        Logger.d("ZityMapFragment_flow", "fun onRentVehicleClick")

        VehicleManager.selectedVehicle = vehicle
        fragment.isInstantRental = true

        if (fragment.isUserLoggedIn) {
            fragment.checkUserDrivingLicense {
                // Only instant rental checks the user's distance to the vehicle, and it does so
                // before the legal documents; booking skips this step.
                fragment.checkUserDistance(vehicle) {
                    checkLegalDocumentsUpdate {
                        checkUserStatus {
                            fragment.startRental()
                        }
                    }
                }
            }
        } else fragment.loginBottomNavigationView.show()
    }

    override fun onBonusedVehicleClick(vehicle: CarouselItem) {
        fragment.setLoading(true)
        fragment.lifecycleScope.launch {
            // An empty result is treated as an error, and only the first incentive returned is
            // shown.
            val incentives = GetIncentivesUseCase().getIncentivesForIds(vehicle.vehicle.incentivesIds)

            if (incentives.isEmpty()) {
                fragment.showErrorPopup(R.string.GENERIC_ERROR)
            } else {
                VehicleBonusDialog.showInstance(
                    incentive = incentives.first(),
                    context = fragment.requireContext()
                ) {
                    // Accepting the bonus goes through the normal booking flow, so login, licence
                    // and document checks still apply.
                    onBookVehicleClick(vehicle)
                }
            }

            fragment.setLoading(false)
        }
    }

    override fun onNCVTutorialClick(vehicle: CarouselItem) {
    }

    override fun onVehicleAddressClick(vehicle: CarouselItem) {
        Navigator.goToGMaps(fragment.requireContext(), LocationManager.toLatLng(vehicle.location))
    }

    override fun onVehicleModelClick(vehicle: CarouselItem) {
        fragment.showVehicleTutorial(vehicle.vehicle.model.lowercase())
    }

    /**
     * Calls onUserStatusValid only if the user is onboarded or has uploaded a selfie. An error
     * result shows a popup and stops the chain, and the spinner is cleared on both outcomes.
     */
    private fun checkUserStatus(onUserStatusValid: () -> Unit) {
        fragment.setLoading(true)
        fragment.lifecycleScope.launch {
            when (val result = GetBffMemberUseCase().getMember()) {
                is Result.Success -> {
                    fragment.setLoading(false)
                    val user = result.data

                    // Users that are neither onboarded nor have a selfie must upload their documents first
                    if (!user.onboarded && !user.selfieUploaded) {
                        Navigator.goToTakeDocuments(fragment.requireActivity())
                    } else {
                        onUserStatusValid()
                    }
                }
                is Result.Error -> {
                    fragment.setLoading(false)
                    fragment.showErrorPopup(result.errorMessageResId)
                }
            }
        }
    }

    private fun checkLegalDocumentsUpdate(onValidLegalDocuments: () -> Unit) {
        Logger.d("ZityMapFragment_flow", "fun checkLegalDocumentsUpdate")

        // Resolves to the two-argument top-level suspend function, not to this method; the chain
        // continues only if that function invokes the callback.
        fragment.lifecycleScope.launch { checkLegalDocumentsUpdate(fragment, onValidLegalDocuments) }
    }
}

/*
 * Toggles standby from one button: in standby it finishes through the fragment's listener,
 * otherwise it fetches the standby fare and shows a confirmation dialog wired to that same
 * listener.
 */
package es.milevik.carsharing.map

import es.milevik.carsharing.common.extensions.orZero
import es.milevik.carsharing.common.managers.RentalManager

suspend fun handleStandbyClick(fragment: ZityMapFragment, isInStandByMode: Boolean) {
    if (isInStandByMode) {
        fragment.onRentalOptionsViewClickListener.onFinishStandbyClick()
    } else {
        val standbyFare = RentalManager.getStandByFare().orZero()
        fragment.setLoading(false)
        StandByConfirmationDialog.showInstance(
            fragment.requireContext(),
            standbyFare,
            fragment.onRentalOptionsViewClickListener
        )
    }
}

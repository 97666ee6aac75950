/*
 * Fetches additional fees and shows them in a dialog tied to the reservation code when there are
 * any; onFeesEnd is either passed to the dialog or called directly.
 */
package es.milevik.carsharing.map

import es.milevik.carsharing.usecases.fees.GetAdditionalFeesUseCase

internal class FeesPopupAction(
    private val reservationCode: String,
    private val fragment: ZityMapFragment,
    private val onFeesEnd: () -> Unit,
) {
    suspend operator fun invoke() {
        val fees = GetAdditionalFeesUseCase().getFees()
        if (fees.isNotEmpty()) {
            FeesDialog.showInstance(
                reservationCode,
                fees,
                fragment.requireActivity(),
                onFeesEnd
            )
        } else {
            onFeesEnd()
        }
    }
}

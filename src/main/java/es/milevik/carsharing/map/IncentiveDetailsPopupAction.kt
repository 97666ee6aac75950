/*
 * Loads the incentives matching the given incentive's id and shows the first in a zone bonus
 * dialog, or a generic error popup when none come back.
 */
package es.milevik.carsharing.map

import es.milevik.carsharing.R
import es.milevik.carsharing.model.Incentive
import es.milevik.carsharing.profile.bonusdialog.ZoneBonusDialog
import es.milevik.carsharing.usecases.map.GetIncentivesUseCase

internal class IncentiveDetailsPopupAction(
    private val incentive: Incentive,
    private val fragment: ZityMapFragment,
) {
    suspend operator fun invoke() {
        val incentives = GetIncentivesUseCase().getIncentivesForId(incentive.id)

        if (incentives.isEmpty()) {
            fragment.showErrorPopup(R.string.GENERIC_ERROR)
        } else {
            ZoneBonusDialog.showInstance(incentives.first(), fragment.requireContext())
        }
        // Runs in both branches, so the loading state ends whichever popup appears.
        fragment.setLoading(false)
    }
}

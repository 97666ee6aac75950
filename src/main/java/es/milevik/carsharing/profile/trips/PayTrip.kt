/*
 * Charges a trip by its reservation code while the fragment shows its loading state, then updates
 * the payment views from the result.
 */
package es.milevik.carsharing.profile.trips

import android.view.View
import androidx.core.content.ContextCompat
import es.milevik.carsharing.R
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.model.TripDetail
import es.milevik.carsharing.usecases.profile.GetMyTravelBillingUseCase

suspend fun TripDetailFragment.payTrip(tripDetail: TripDetail){
    setLoading(true)

    val useCase = GetMyTravelBillingUseCase()
    val result = useCase.chargeTrip(tripDetail.reservationCode)

    when (result){
        is Result.Success -> {
            // If the charge succeeds but the trip is still not marked paid, the unpaid header, the
            // payment button and the price colour all stay as they were.
            if(result.data.paid){
                binding.unpaidHeader.visibility = View.GONE
                binding.paymentButton.visibility = View.GONE
                binding.tripPriceText.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.black_pearl)
                )
            }

            setLoading(false)
        }

        is Result.Error -> {
            showErrorPopup(result.errorMessageResId)

            // The log records only the numeric resource ID, not the resolved message text.
            Logger.e("TripDetailFragment", "Error in payment: ${result.errorMessageResId}")

            setLoading(false)
        }
    }
}

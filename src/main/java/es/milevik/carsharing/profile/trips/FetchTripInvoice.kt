/*
 * Requests a trip's invoice by its reservation code, then either opens the returned URL in a
 * viewing activity or shows an error popup with the returned message resource.
 */
package es.milevik.carsharing.profile.trips

import android.content.Intent
import android.net.Uri
import es.milevik.carsharing.common.extensions.isValidUrl
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.model.TripDetail
import es.milevik.carsharing.usecases.profile.GetMyTravelDetailUseCase

suspend fun TripDetailFragment.fetchTripInvoice(tripDetail: TripDetail){
    val useCase = GetMyTravelDetailUseCase()
    val result = useCase.getTripInvoice(tripDetail.reservationCode)

    when (result){
        is Result.Success -> {
            val url = result.data.result

            // A URL that fails isValidUrl is dropped with no message, so nothing visible happens.
            if(url.isValidUrl()){
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
        }

        is Result.Error -> showErrorPopup(result.errorMessageResId)
    }
}

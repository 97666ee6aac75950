/*
 * Checks whether the car stands inside one of the current market's parking zones. The car position
 * comes from the device location, or else from the rental vehicle's location. That position is
 * matched against the market's parking polygons, and the matched parking's info template is then
 * fetched. When the parking lists no models, or lists the rental's model, a ParkingDetectedDialog
 * is shown and afterCheck is not called. Otherwise afterCheck reports the outcome, with
 * reservationClose true only when the template fails to load.
 */
package es.milevik.carsharing.map

import es.milevik.carsharing.model.contains
import android.location.Location
import es.milevik.carsharing.common.managers.LocationManager
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.managers.RentalManager
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.model.EndTripParkingData
import es.milevik.carsharing.data.network.socket.model.ParkingDataTemplate
import es.milevik.carsharing.map.parking.ParkingDetectedDialog
import es.milevik.carsharing.model.Parking
import es.milevik.carsharing.usecases.map.GetParkingUseCase
import java.util.Locale

internal suspend fun checkInParking(
    afterCheck: (reservationClose: Boolean, locationData: EndTripParkingData?, hasAppliedOffer: Boolean) -> Unit,
    fragment: ZityMapFragment
) {
    //Use the current location if it's not null, otherwise rental.vehicle.location
    val carLocation = LocationManager.currentLocation ?: RentalManager.currentRental?.vehicle?.location ?: run {
        // With no position at all there is nothing to match, so the check reports that there is no
        // parking.
        afterCheck(false, null, false)
        return
    }
    val marketId = MarketManager.getCurrentMarketOrDefault().id
    val getParkingUseCase = GetParkingUseCase()
    when (val parkingListResult = getParkingUseCase.getParkingList(marketId)) {
        is Result.Success -> {
            // The first polygon that contains the position wins, so where zones overlap, list
            // order decides.
            val parking = parkingListResult.data.firstOrNull { polygon ->
                polygon.contains(LocationManager.toLatLng(carLocation))
            } ?: run {
                afterCheck(false, null, false)
                return
            }
            val getParkingInfoUseCase = GetParkingUseCase()
            when (val templateResult = getParkingInfoUseCase.getParkingInfoTemplate(parking)) {
                is Result.Success -> {
                    // The dialog receives only the template, so the matched parking is attached to
                    // the template here.
                    templateResult.data.parking = parking
                    // A null or empty model list accepts any vehicle. Otherwise the rental's model
                    // is uppercased with Locale.ROOT before matching, so list entries only match
                    // in uppercase.
                    if (parking.modelList.isNullOrEmpty()) {
                        ParkingDetectedDialog.newInstance(templateResult.data).show(fragment.childFragmentManager, "ParkingDetectedDialog")
                    } else if (parking.modelList!!.contains(RentalManager.currentRental?.vehicle?.model?.uppercase(Locale.ROOT))) {
                        ParkingDetectedDialog.newInstance(templateResult.data).show(fragment.childFragmentManager, "ParkingDetectedDialog")
                    } else {
                        afterCheck(false, null, false)
                        return
                    }
                }
                is Result.Error -> {
                    Logger.d("ZityMapFragment", "Park template not found, proceed to reservation close")
                    afterCheck(true, null, false)
                }
            }
        }
        is Result.Error -> {
            // On a parking list error afterCheck reports no parking.
            val errorMessageResId = parkingListResult.errorMessageResId
            val socketErrorDescription = parkingListResult.socketErrorDescription
            afterCheck(false, null, false)
            return
        }
    }
}

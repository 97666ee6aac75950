/*
 * Suspending map-fragment extension that, for a tapped parking marker, shows loading while
 * fetching the vehicles inside that parking, then picks a dialog mode from the current rental and
 * opens the parking info dialog. The dialog callbacks forward to the fragment's carousel and
 * rental click listeners and do nothing when those are null. Both marker.tag and tag are cast to
 * Parking, so any other value throws ClassCastException.
 */
package es.milevik.carsharing.common.ui.base

import android.content.Context

import com.google.android.gms.maps.model.Marker

import es.milevik.carsharing.common.managers.RentalManager
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.map.parking.ParkingInfoDialog
import es.milevik.carsharing.model.CarouselItem
import es.milevik.carsharing.model.Parking
import es.milevik.carsharing.model.isIdle
import es.milevik.carsharing.model.isStarted
import es.milevik.carsharing.usecases.map.vehicles.GetVehiclesUseCase

internal suspend fun BaseMapFragment.loadMapAndShowParking(
    marker: Marker,
    context: Context,
    tag: Any
) {
    setLoading(true)
    var loadItemsInParking = listOf<CarouselItem>()
    val gvuc = GetVehiclesUseCase()

    val markerParking = marker.tag as Parking
    gvuc.getVehiclesInsideParking(markerParking)
        .also {
            if (it is Result.Success) {
                // A null list becomes empty and null entries are dropped; on failure the list
                // stays empty and the dialog still opens.
                loadItemsInParking = it.data.orEmpty().filterNotNull()
            } else {
                setLoading(false)
                Logger.e("BaseMapFragment", "Error while getting assets in parking")
            }
        }
   setLoading(false)
    tag as Parking
    val rental = RentalManager.currentRental
    val mode = when {
        // An idle rental takes precedence; for example, a vehicle in park A while park B is tapped
        // gives BOOKED_RENTAL_IN_OTHER_PARK.
        rental != null && rental.isIdle() && rental.vehicle?.parkId != tag.id ->
            ParkingInfoDialog.Mode.BOOKED_RENTAL_IN_OTHER_PARK
        rental != null && rental.isIdle() ->
            when (rental.vehicle?.parkId) {
                tag.id -> ParkingInfoDialog.Mode.BOOKED_RENTAL
                else ->
                    when (rental.isStarted()) {
                        true -> ParkingInfoDialog.Mode.ACTIVE_RENTAL
                        false -> ParkingInfoDialog.Mode.NO_RENTAL
                    }
            }
        else ->
            when (rental?.isStarted()) {
                true -> ParkingInfoDialog.Mode.ACTIVE_RENTAL
                else -> ParkingInfoDialog.Mode.NO_RENTAL
            }
    }
    ParkingInfoDialog.showInstance(
        context,
        tag,
        mode,
        loadItemsInParking,
        { item -> onCarouselCardClickListener?.onBookVehicleClick(item) },
        { item -> onCarouselCardClickListener?.onRentVehicleClick(item) },
        { onRentalViewClickListener?.onActivateRentalClick() },
        { onRentalViewClickListener?.onCancelRentalClick() },
        { item -> onCarouselCardClickListener?.onBonusedVehicleClick(item) },
        { item -> onCarouselCardClickListener?.onNCVTutorialClick(item) }
    )
}

/*
 * Runs once the map is ready to focus it on one carousel item. During a started rental that is not
 * paused, it first moves the vehicle and its parking to the user's current location. It then
 * centers the map on the item. Finally, it either selects the vehicle and shows the carousel, or
 * draws rental markers, depending on the rental state.
 */
package es.milevik.carsharing.common.ui.base

import com.google.android.gms.maps.GoogleMap
import es.milevik.carsharing.common.managers.LocationManager
import es.milevik.carsharing.common.managers.MapManager
import es.milevik.carsharing.common.managers.RentalManager
import es.milevik.carsharing.common.managers.VehicleManager
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.databinding.MapFragmentBinding
import es.milevik.carsharing.model.CarouselItem
import es.milevik.carsharing.model.isInStandByMode

/**
 * Acción que centra el mapa en un vehículo una vez el mapa está disponible.
 */
internal class CenterVehicleAction(
    private val fragment: BaseMapFragment,
    private val carouselItem: CarouselItem,
) : suspend (GoogleMap) -> Unit {
    override suspend fun invoke(map: GoogleMap) {
        if (RentalManager.isRentalStarted) {
            val currentRental = RentalManager.currentRental
            // A null current rental is treated like a non-paused one, so the vehicle position is
            // still overwritten.
            if (currentRental == null || !currentRental.isInStandByMode()) {
                /*
                 * Si hay rental en curso y no está en pausa,
                 * actualizamos la ubicación del vehículo y del parking
                 * con la ubicación actual del usuario.
                 */
                val newLocation = LocationManager.currentLocation
                // Without a known user location, the stored coordinates stay unchanged.
                if (newLocation != null) {
                    carouselItem.vehicle.latitude = newLocation.latitude
                    carouselItem.vehicle.longitude = newLocation.longitude

                    // When the item has no parking, these two assignments are skipped.
                    carouselItem.parking?.latitude = newLocation.latitude
                    carouselItem.parking?.longitude = newLocation.longitude
                }
            }
        }

        // Centering reads the coordinates that may have just been overwritten, so it must come
        // after that update.
        MapManager.centerVehicle(fragment.map, carouselItem)

        if (!RentalManager.isRentalActive) {
            MapManager.addSelectedVehicleMarker(fragment.map, carouselItem)

            // The previous model is captured before the selection may be replaced, so the check
            // below can compare old and new.
            val oldVehicleModel = VehicleManager.selectedVehicle?.vehicle?.model
            if (VehicleManager.selectedVehicle?.licensePlate != carouselItem.licensePlate) {
                VehicleManager.selectedVehicle = carouselItem
            }

            try {
                // Zones are refetched only when the model changes; switching between two vehicles
                // of the same model skips the call.
                if (oldVehicleModel != carouselItem.vehicle.model) {
                    fragment.getFilteredZonesForVehicleModel(carouselItem.vehicle.locationId)
                }
                fragment.binding.mapCarousel.moveTo(carouselItem)
                fragment.showCarousel()
            } catch (e: NullPointerException) {
                Logger.e("BaseMapFragment", e.message ?: "", e)
            }
        } else {
            // A started rental, or a vehicle with no parkId, gets the rental marker; only an
            // unstarted rental in a park clears markers instead.
            if (RentalManager.isRentalStarted || carouselItem.vehicle.parkId == null) {
                MapManager.addRentalVehicleMarker(fragment.map, carouselItem)
            } else {
                // rental no iniciado y vehículo en un parking: se quitan los markers
                MapManager.removeMarkersForStartedTripInPark(fragment.map)
            }
        }
    }
}

/*
 * Logs analytics when a vehicle carousel card's rent or book button is pressed, while the other
 * card clicks are left empty. Each of the two handlers first logs a rental-action event with the
 * pressed button. Then, only if VehicleManager holds a selected vehicle, it logs a carousel event
 * built from that selected vehicle.
 */
package es.milevik.carsharing.analytics.observers.map

import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.model.CarouselVehicleEventData
import es.milevik.carsharing.analytics.model.RentalActionEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.managers.VehicleManager
import es.milevik.carsharing.common.observers.SimpleOnCarouselCardClickListener
import es.milevik.carsharing.model.CarouselItem

class AnalyticsOnCarouselCardClickListener : SimpleOnCarouselCardClickListener() {

    private val analyticsEngine: AnalyticsEngine<*> by lazy { Injector.analyticsEngine }
    /**
     * The code is read at each event, so it follows the stored customer.
     */
    private val customerCode get() = Injector.localStorageManager.customer.code

    override fun onRentVehicleClick(vehicle: CarouselItem) {
        val rentalActionEventData = buildRentalActionEventData(RentalActionEventData.ButtonPressed.UNLOCK_INSTANT)
        analyticsEngine.logRentalActionEvent(rentalActionEventData)

        // The lambda parameter shadows the clicked item, so the card event describes the selected
        // vehicle. With no selection, only the action event is logged.
        VehicleManager.selectedVehicle?.let { vehicle ->
            val carouselVehicleEventData = buildCarouselVehicleEventData(vehicle)
            analyticsEngine.logCarouselVehicleEvent(AnalyticsEngine.Event.vehicle_carousel_card_open, carouselVehicleEventData)
        }
    }

    override fun onVehicleModelClick(vehicle: CarouselItem) {}

    override fun onVehicleAddressClick(vehicle: CarouselItem) {}

    override fun onNCVTutorialClick(vehicle: CarouselItem) {}

    override fun onBookVehicleClick(vehicle: CarouselItem) {
        val rentalActionEventData = buildRentalActionEventData(RentalActionEventData.ButtonPressed.BOOK)
        analyticsEngine.logRentalActionEvent(rentalActionEventData)

        // This is the same two-step order as for rent, with BOOK and the reservation card event
        // instead.
        VehicleManager.selectedVehicle?.let { vehicle ->
            val carouselVehicleEventData = buildCarouselVehicleEventData(vehicle)
            analyticsEngine.logCarouselVehicleEvent(AnalyticsEngine.Event.vehicle_carousel_card_reservation, carouselVehicleEventData)
        }
    }

    override fun onBonusedVehicleClick(vehicle: CarouselItem){}

    /**
     * The VIN is logged in the engineCode field.
     */
    private fun buildCarouselVehicleEventData(vehicle: CarouselItem): CarouselVehicleEventData = CarouselVehicleEventData(
        customerId = customerCode,
        licensePlate = vehicle.licensePlate,
        engineCode = vehicle.vehicle.vinNumber
    )

    /**
     * The reservation code is fixed text, so only the customer and the button vary between these
     * events.
     */
    private fun buildRentalActionEventData(pressed: RentalActionEventData.ButtonPressed): RentalActionEventData = RentalActionEventData(
        reservationCode = "null",
        customerCode = customerCode,
        button = pressed
    )
}

/*
 * Turns taps on the current rental's card into analytics events, each tagged with the stored
 * customer code and the reservation code of the rental held by RentalManager. Both tracked
 * callbacks read the rental when the tap happens and log nothing when it is null. Activation logs
 * an unlock action first and then a card-open event.
 */
package es.milevik.carsharing.analytics.observers.map

import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.model.RentalActionEventData
import es.milevik.carsharing.analytics.model.RentalCardEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.managers.RentalManager
import es.milevik.carsharing.common.observers.SimpleOnRentalViewClickListener
import es.milevik.carsharing.model.Rental
import es.milevik.carsharing.model.Vehicle
import es.milevik.carsharing.model.isIdle

internal class AnalyticsOnRentalViewClickListener : SimpleOnRentalViewClickListener() {

    /**
     * Resolved from Injector on first use rather than when the listener is built.
     */
    private val analyticsEngine: AnalyticsEngine<*> by lazy { Injector.analyticsEngine }

    /**
     * A getter rather than a cached value, so each event carries whatever customer is stored at
     * that moment.
     */
    private val customerCode
        get() = Injector.localStorageManager.customer.code

    /**
     * Re-read on every access; a rental that ends between taps yields null and suppresses logging.
     */
    private val currentRental
        get() = RentalManager.currentRental

    override fun onNotifyDamagesClick() {
        currentRental?.also {
            // An idle rental reports damages under the reservation card event, any other under the
            // rental card event.
            val event = if (it.isIdle()) {
                AnalyticsEngine.Event.reservation_card_notify_damages
            } else {
                AnalyticsEngine.Event.rental_card_notify_damages
            }
            analyticsEngine.logRentalCardEvent(event, it.buildRentalCardEventData())
        }
    }

    override fun onActivateRentalClick() {
        currentRental?.also {
            analyticsEngine.logRentalActionEvent(
                RentalActionEventData(
                    reservationCode = it.reservation.code,
                    customerCode = customerCode,
                    button = RentalActionEventData.ButtonPressed.UNLOCK
                )
            )
            // Logged after the unlock action, so the two events for one tap arrive in that order.
            analyticsEngine.logRentalCardEvent(
                AnalyticsEngine.Event.reservation_card_open,
                it.buildRentalCardEventData()
            )
        }
    }

    /**
     * Shared payload for card events: the customer code paired with this rental's reservation
     * code.
     */
    private fun Rental.buildRentalCardEventData(): RentalCardEventData =
        RentalCardEventData(
            customerCode = customerCode,
            reservationCode = reservation.code
        )

    /**
     * Overridden with no body, so these taps produce no event.
     */
    override fun onVehicleAddressClick(vehicle: Vehicle) {
        // Not tracked
    }

    override fun onVehicleModelClick(vehicle: Vehicle) {
        // Not tracked
    }
}

/*
 * Logs analytics for the buttons of the rental options view, using whichever rental RentalManager
 * holds when the click happens. The standby, continue-from-standby, cancel and finalize handlers
 * each log a rental-action event with the pressed button, then a rental-card event. The continue
 * handler logs only a card event, chosen from the rental's state. When there is no current rental,
 * every handler returns without logging.
 */
package es.milevik.carsharing.analytics.observers.map

import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.model.RentalActionEventData
import es.milevik.carsharing.analytics.model.RentalCardEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.managers.RentalManager
import es.milevik.carsharing.common.observers.SimpleOnRentalOptionsViewClickListener
import es.milevik.carsharing.model.Rental
import es.milevik.carsharing.model.isIdle

class AnalyticsOnRentalOptionsViewClickListener : SimpleOnRentalOptionsViewClickListener() {

    private val analyticsEngine: AnalyticsEngine<*> by lazy { Injector.analyticsEngine }
    private val customerCode get() = Injector.localStorageManager.customer.code

    /**
     * The rental is looked up per click, not cached, so each event refers to the rental that is
     * current at that moment.
     */
    private fun getCurrentRental(): Rental? = RentalManager.currentRental

    /**
     * Starting standby maps to button STANDBY and card event rental_card_stand_by.
     */
    override fun onStartStandbyClick() {
        getCurrentRental()?.let { rental ->
            val rentalActionEventData = buildRentalActionEventData(rental, RentalActionEventData.ButtonPressed.STANDBY)
            analyticsEngine.logRentalActionEvent(rentalActionEventData)

            val rentalCardEventData = buildRentalCardEventData(rental)
            analyticsEngine.logRentalCardEvent(AnalyticsEngine.Event.rental_card_stand_by, rentalCardEventData)
        }
    }

    /**
     * Leaving standby is recorded as button CONTINUE with card event rental_card_continue.
     */
    override fun onFinishStandbyClick() {
        getCurrentRental()?.let { rental ->
            val rentalActionEventData = buildRentalActionEventData(rental, RentalActionEventData.ButtonPressed.CONTINUE)
            analyticsEngine.logRentalActionEvent(rentalActionEventData)

            val rentalCardEventData = buildRentalCardEventData(rental)
            analyticsEngine.logRentalCardEvent(AnalyticsEngine.Event.rental_card_continue, rentalCardEventData)
        }
    }

    /**
     * Cancel is logged under a reservation_card event name, while finalize below uses rental_card
     * names.
     */
    override fun onCancelRentalClick() {
        getCurrentRental()?.let { rental ->
            val rentalActionEventData = buildRentalActionEventData(rental, RentalActionEventData.ButtonPressed.CANCEL)
            analyticsEngine.logRentalActionEvent(rentalActionEventData)

            val rentalCardEventData = buildRentalCardEventData(rental)
            analyticsEngine.logRentalCardEvent(AnalyticsEngine.Event.reservation_card_cancel_accepted, rentalCardEventData)
        }
    }

    override fun onFinishRentalClick() {
        getCurrentRental()?.let { rental ->
            val rentalActionEventData = buildRentalActionEventData(rental, RentalActionEventData.ButtonPressed.FINALIZE)
            analyticsEngine.logRentalActionEvent(rentalActionEventData)

            val rentalCardEventData = buildRentalCardEventData(rental)
            analyticsEngine.logRentalCardEvent(AnalyticsEngine.Event.rental_card_finalize_accepted, rentalCardEventData)
        }
    }

    override fun onContinueClick() {
        getCurrentRental()?.let { rental ->
            val event = when {
                rental.isIdle() -> AnalyticsEngine.Event.reservation_card_cancel_cancelled

                else -> AnalyticsEngine.Event.rental_card_finalize_cancelled
            }
            val rentalCardEventData = buildRentalCardEventData(rental)
            analyticsEngine.logRentalCardEvent(event, rentalCardEventData)
        }
    }

    /**
     * Both builders take the code from rental.reservation, so the action and card events logged
     * for one click share the same reservation code.
     */
    private fun buildRentalActionEventData(rental: Rental, pressed: RentalActionEventData.ButtonPressed): RentalActionEventData = RentalActionEventData(
        reservationCode = rental.reservation.code,
        customerCode = customerCode,
        button = pressed
    )

    private fun buildRentalCardEventData(rental: Rental): RentalCardEventData = RentalCardEventData(
        customerCode = customerCode,
        reservationCode = rental.reservation.code
    )
}

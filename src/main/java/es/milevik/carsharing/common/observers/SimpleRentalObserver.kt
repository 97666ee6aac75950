/*
 * Gives each RentalManager observer callback shown an empty body, so a subclass reacts only to the
 * rental events it overrides.
 */
package es.milevik.carsharing.common.observers

import es.milevik.carsharing.common.managers.RentalManager
import es.milevik.carsharing.model.Rental

abstract class SimpleRentalObserver : RentalManager.RentalObserver {

    override fun onStartObservingRental() { }

    /**
     * shouldHideLoading is ignored here, so a subclass that shows a loading indicator must
     * override this method and onRentalIdle to act on it.
     */
    override fun onRentalStarted(rental: Rental, shouldHideLoading: Boolean) { }

    override fun onRentalUpdated(rental: Rental) { }

    override fun onRentalIdle(rental: Rental, shouldHideLoading: Boolean) { }

    override fun onRentalParkedOn(rental: Rental) { }

    override fun onRentalParkedOff(rental: Rental) { }

    override fun onRentalExpired(rental: Rental) { }

    override fun onRentalCancelled(rental: Rental) { }

    override fun onRentalClosed(rental: Rental) { }

    override fun onRentalError(message: Int) { }
}

/*
 * Turns rental lifecycle callbacks into reminder scheduling. An idle rental gets a reservation
 * reminder and an expiration reminder, and starting or cancelling the rental cancels both. Parking
 * on creates a stand-by reminder, and parking off or closing the rental cancels it. Each callback
 * first logs the reservation code. All scheduling goes through one lazily created
 * NotificationWorkerFactory.
 */
package es.milevik.carsharing.notifications.local.observers

import es.milevik.carsharing.common.observers.SimpleRentalObserver
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.model.Rental
import es.milevik.carsharing.notifications.local.NotificationWorkerFactory

class NotificationRentalObserver : SimpleRentalObserver() {
  companion object {
    private const val TAG = "NotifRentalObserver"
  }

  /**
   * Created on the first callback that needs it and reused by every later one.
   */
  private val notificationWorkerFactory: NotificationWorkerFactory by lazy { NotificationWorkerFactory() }

  /**
   * Left empty, so a missing provider name neither schedules nor cancels anything.
   */
  override fun onProviderNameNotFound() {

  }

  override fun onRentalIdle(rental: Rental, shouldHideLoading: Boolean) {
    Logger.d(TAG, "onRentalIdle ${rental.reservation.code}")

    notificationWorkerFactory.createRentalReservationReminder(rental)

    notificationWorkerFactory.createRentalReservationExpirationReminder(rental)
  }

  /**
   * Cancels both reminders that onRentalIdle created, so neither fires once the trip is under way.
   */
  override fun onRentalStarted(rental: Rental, shouldHideLoading: Boolean) {
    Logger.d(TAG, "onRentalStarted ${rental.reservation.code}")

    notificationWorkerFactory.cancelRentalReservationReminder(rental)

    notificationWorkerFactory.cancelRentalReservationExpirationReminder(rental)
  }

  override fun onRentalParkedOff(rental: Rental) {
    Logger.d(TAG, "onRentalParkedOff ${rental.reservation.code}")

    notificationWorkerFactory.cancelRentalStandByReminder(rental)
  }

  override fun onRentalParkedOn(rental: Rental) {
    Logger.d(TAG, "onRentalParkedOn ${rental.reservation.code}")

    notificationWorkerFactory.createRentalStandByReminder(rental)
  }

  override fun onRentalCancelled(rental: Rental) {
    Logger.d(TAG, "onRentalCancelled ${rental.reservation.code}")

    notificationWorkerFactory.cancelRentalReservationReminder(rental)
    notificationWorkerFactory.cancelRentalReservationExpirationReminder(rental)
  }

  override fun onRentalClosed(rental: Rental) {
    Logger.d(TAG, "onRentalClosed ${rental.reservation.code}")

    notificationWorkerFactory.cancelRentalStandByReminder(rental)
  }
}

/*
 * Bundles the notification observers; the sign-up observer lives in the body, so data-class
 * equals, hashCode, copy and toString ignore it.
 */
package es.milevik.carsharing.notifications.local

import es.milevik.carsharing.notifications.local.observers.NotificationLogoutObserver
import es.milevik.carsharing.notifications.local.observers.NotificationRentalObserver

data class NotificationObserverHolder(
    val rentalObserver: NotificationRentalObserver = NotificationRentalObserver(),
    val logoutObserver: NotificationLogoutObserver = NotificationLogoutObserver()
) {
    val signUpFinishedObserver = es.milevik.carsharing.notifications.local.observers.NotificationSignUpFinishedObserver()
}

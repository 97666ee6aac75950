/*
 * On logout, logs the event and asks a newly created NotificationWorkerFactory to cancel all
 * reminders, so none outlive the session.
 */
package es.milevik.carsharing.notifications.local.observers

import es.milevik.carsharing.authentication.LogoutObserver
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.notifications.local.NotificationWorkerFactory

class NotificationLogoutObserver : LogoutObserver {
  companion object {
    private const val TAG = "NotifLogoutObserver"
  }

  override fun onLogout() {
    Logger.d(TAG, "onLogout")

    NotificationWorkerFactory().cancelAllReminders()
  }
}

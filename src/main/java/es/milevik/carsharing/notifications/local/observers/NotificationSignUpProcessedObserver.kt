/*
 * Reacts to a processed sign-up by logging it and creating the sign-up-not-finished reminder
 * through a new NotificationWorkerFactory. NotificationSignUpFinishedObserver cancels that same
 * reminder.
 */
package es.milevik.carsharing.notifications.local.observers

import es.milevik.carsharing.authentication.signup.SignUpProcessedObserver
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.notifications.local.NotificationWorkerFactory

class NotificationSignUpProcessedObserver : SignUpProcessedObserver {

    override fun onSignUpProcessed() {
        Logger.d(TAG, "onSignUpProcessed")
        // A new factory is built on each call, and this class keeps no state.
        NotificationWorkerFactory().createSignUpNotFinishedReminder()
    }

    companion object {
        private const val TAG = "SignUpProcessedObserver"
    }
}

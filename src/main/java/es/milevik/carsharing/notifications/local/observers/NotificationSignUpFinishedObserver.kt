/*
 * Reacts to a finished sign-up by logging it and cancelling the sign-up-not-finished reminder
 * through a new NotificationWorkerFactory. The reminder it cancels is the one
 * NotificationSignUpProcessedObserver creates.
 */
package es.milevik.carsharing.notifications.local.observers

import es.milevik.carsharing.authentication.signup.SignUpFinishedObserver
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.notifications.local.NotificationWorkerFactory

class NotificationSignUpFinishedObserver : SignUpFinishedObserver {

    override fun onSignUpFinished() {
        Logger.d(TAG, "onSignUpFinished")
        // A new factory is built on each call, and this class keeps no state.
        NotificationWorkerFactory().cancelSignUpNotFinishedReminder()
    }

    companion object {
        private const val TAG = "SignUpFinishedObserver"
    }
}

/*
 * Reports a reservation idle-state error to Firebase Crashlytics: the error's bundle becomes
 * custom keys, and then a new ToActivateReservationIdleStateException is recorded as a non-fatal
 * exception.
 */
package es.milevik.carsharing.analytics

import android.os.Bundle
import com.google.firebase.crashlytics.FirebaseCrashlytics
import es.milevik.carsharing.analytics.model.ToActivateIdleError
import es.milevik.carsharing.data.exceptions.ToActivateReservationIdleStateException

object CrashlyticsHelper {

    /**
     * Resolved on first use, not when the object is loaded.
     */
    val firebase: FirebaseCrashlytics by lazy {
        FirebaseCrashlytics.getInstance()
    }

    /**
     * Custom keys are set before the exception is recorded so they accompany that report.
     */
    fun logToActiveReservationInIdleState(params: ToActivateIdleError) {
        setKeys(params.asBundle())
        ToActivateReservationIdleStateException().log()
    }

    /**
     * Because this extension is declared inside the object, it can only be called where
     * CrashlyticsHelper is in scope as a receiver, as in the call above.
     */
    fun Exception.log() {
        firebase.recordException(this)
    }

    private fun setKeys(bundle: Bundle) {
        // Each value is stringified, so a null entry becomes the text "null".
        bundle.keySet().forEach { key -> firebase.setCustomKey(key, "${bundle[key]}") }
    }


}

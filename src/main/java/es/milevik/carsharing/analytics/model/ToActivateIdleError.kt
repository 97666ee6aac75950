/*
 * Builds an analytics Bundle from a reservation id, the device maker and model, and the stored
 * customer's code.
 */
package es.milevik.carsharing.analytics.model

import android.os.Build
import android.os.Bundle

import es.milevik.carsharing.common.di.Injector

class ToActivateIdleError(private val reservationId: String) {
    fun asBundle(): Bundle =
        Bundle().apply {
            putString("reservation_id", reservationId)
            putString("device_model", Build.MANUFACTURER + " " + Build.MODEL)
            // The customer code is read from local storage each time asBundle runs, not when the
            // object is built.
            putString("customer_code", Injector.localStorageManager.customer.code)
        }
}

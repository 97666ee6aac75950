package es.milevik.carsharing.analytics.model

import android.os.Bundle

/**
 * Copies origin and error into a Bundle under keys with the same names.
 */
fun ApiErrorEventData.asBundle(): Bundle {
    val bundle = Bundle()
    bundle.putString("origin", origin)
    bundle.putString("error", error)
    return bundle
}

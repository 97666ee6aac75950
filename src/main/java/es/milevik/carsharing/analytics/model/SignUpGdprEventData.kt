/*
 * Wraps the GDPR consent list string into a single-entry Bundle under gdpr_checked.
 */
package es.milevik.carsharing.analytics.model

import android.os.Bundle

data class SignUpGdprEventData(
    val gdprList: String
)

fun SignUpGdprEventData.asBundle(): Bundle {
    return Bundle().apply {
        putString("gdpr_checked", gdprList)
    }
}

/*
 * Copies a customer code and a card's last four digits into a Bundle, writing "null" for an empty
 * code.
 */
package es.milevik.carsharing.analytics.model

import android.os.Bundle

data class EditCardEventData(
    val customerCode: String,
    val lastFourDigits: String
)

fun EditCardEventData.asBundle(): Bundle = Bundle().apply {
    putString("user_id", customerCode.ifEmpty { "null" })
    putString("last_four_digits", lastFourDigits)
}

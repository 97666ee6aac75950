/*
 * Extension helpers for saved payment methods: one tells whether a card's expiry month is still
 * current, the other picks a card-type icon with a default.
 */
package es.milevik.carsharing.model

import es.milevik.carsharing.R

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

fun MyMethodPayments.isNotExpired(): Boolean {

    return try {
        val dateFormat = DateTimeFormat.forPattern("yy-MM")
        // The card stays valid until the end of its expiry month
        val lastDay: DateTime = dateFormat.parseDateTime("${this.paymentMethod.card_data.yearExpire}-${this.paymentMethod.card_data.monthExpire}").plusMonths(1)
        DateTime.now().isBefore(lastDay)
    } catch (e: Exception) {
        // Any parse failure counts as expired.
        false
    }

}

fun CardType?.icon() : Int {
    return this?.imageRes ?: R.drawable.cc_default_card
}

/*
 * Checks a card expiry month and year against the current month of the device clock.
 */
package es.milevik.carsharing.common.helpers

import java.util.Calendar

object DateValidatorHelper {

    /**
     * A card expiry date is valid when the month is 1 to 12 and the month has not ended yet; the
     * year may have two digits ("27") or four ("2027").
     */
    fun isValid(month: String, year: String): Boolean {
        val monthValue = month.trim().toIntOrNull() ?: return false
        var yearValue = year.trim().toIntOrNull() ?: return false
        if (monthValue !in 1..12) return false
        // Only a two-digit year is read as 20xx: "27" becomes 2027, while "027" stays 27 and
        // fails.
        if (year.trim().length == 2) yearValue += 2000
        val now = Calendar.getInstance()
        val currentYear = now.get(Calendar.YEAR)
        // Calendar counts months from 0, so 1 is added to match the 1 to 12 input.
        val currentMonth = now.get(Calendar.MONTH) + 1
        // The card stays valid through its whole expiry month: 05/2027 passes during May 2027 and
        // fails from June.
        return yearValue > currentYear || (yearValue == currentYear && monthValue >= currentMonth)
    }
}

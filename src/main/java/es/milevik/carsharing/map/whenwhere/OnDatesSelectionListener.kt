/*
 * Callbacks for chosen date ranges, specific-date searches and error messages.
 */
package es.milevik.carsharing.map.whenwhere

import java.util.Date

interface OnDatesSelectionListener {
    fun onDatesSelected(startDate: Date?, endDate: Date?)

    fun onSearchSpecificDates()

    fun showError(errorId: Int)
}

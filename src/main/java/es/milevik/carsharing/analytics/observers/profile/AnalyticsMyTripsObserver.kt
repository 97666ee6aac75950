/*
 * Logs which trip the user selects in the trips list, pairing the reservation code with the
 * customer code.
 */
package es.milevik.carsharing.analytics.observers.profile

import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.model.ReservationSelectedEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.profile.trips.TripsFragment

internal class AnalyticsMyTripsObserver : TripsFragment.Observer {

    private val analyticsEngine: AnalyticsEngine<*> by lazy { Injector.analyticsEngine }

    /**
     * By lazy, the code is read from local storage once, on first use, and reused for every later
     * selection.
     */
    private val customerCode: String by lazy {
        Injector.localStorageManager.customer.code
    }

    override fun onTripSelected(reservationCode: String) {
        analyticsEngine.logReservationSelectedEvent(
            AnalyticsEngine.Event.my_trips_selected_trip,
            ReservationSelectedEventData(customerCode = customerCode, reservationCode = reservationCode)
        )
    }
}

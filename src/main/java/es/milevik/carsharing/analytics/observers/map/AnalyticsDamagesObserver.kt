/*
 * Sends analytics events for the choices a user makes on the damages screen. Cancel, info and
 * same-state clicks all log a ReservationSelectedEventData with the customer code and reservation
 * code through logReservationSelectedEvent. Only a zone click goes through logDamageZoneEvent,
 * which also adds the zone as its toString text. The engine is resolved once, lazily, while the
 * customer code is fetched on each event.
 */
package es.milevik.carsharing.analytics.observers.map

import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.model.DamageZoneEventData
import es.milevik.carsharing.analytics.model.ReservationSelectedEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.damages.DamagesActivity
import es.milevik.carsharing.model.IncidentZone

class AnalyticsDamagesObserver : DamagesActivity.Observer {

    private val analyticsEngine: AnalyticsEngine<*> by lazy { Injector.analyticsEngine }
    private val customerCode get() = Injector.localStorageManager.customer.code

    override fun onCancelClicked(reservationCode: String) {
        analyticsEngine.logReservationSelectedEvent(
            event = AnalyticsEngine.Event.notify_damages_cancel,
            reservationSelectedEventData = ReservationSelectedEventData(customerCode, reservationCode)
        )
    }

    override fun onInfoClicked(reservationCode: String) {
        analyticsEngine.logReservationSelectedEvent(
            event = AnalyticsEngine.Event.notify_damages_show_info,
            reservationSelectedEventData = ReservationSelectedEventData(customerCode, reservationCode)
        )
    }

    /**
     * The zone is logged in its string form, so what is recorded depends on the toString of
     * IncidentZone.
     */
    override fun onZoneClicked(reservationCode: String, zone: IncidentZone) {
        analyticsEngine.logDamageZoneEvent(
            event = AnalyticsEngine.Event.notify_damages_damage_at_location,
            damageZoneEventData = DamageZoneEventData(customerCode, reservationCode, zone.toString())
        )
    }

    /**
     * Logged with the same reservation-only payload as the cancel and info clicks.
     */
    override fun onSameStateClicked(reservationCode: String) {
        analyticsEngine.logReservationSelectedEvent(
            event = AnalyticsEngine.Event.notify_damages_same_state,
            reservationSelectedEventData = ReservationSelectedEventData(customerCode, reservationCode)
        )
    }

}

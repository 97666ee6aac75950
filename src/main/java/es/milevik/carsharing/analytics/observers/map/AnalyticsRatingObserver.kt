/*
 * Forwards the rating screen's callbacks to the analytics engine, attaching the stored customer
 * code to a sent rating and passing the separate rating data through as given.
 */
package es.milevik.carsharing.analytics.observers.map

import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.model.CarflowReservationCreateData
import es.milevik.carsharing.analytics.model.RatingEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.rating.RatingActivity

internal class AnalyticsRatingObserver : RatingActivity.Observer {

    private val analyticsEngine: AnalyticsEngine<*> by lazy { Injector.analyticsEngine }

    /**
     * Read on each call, not cached.
     */
    private val customerCode
        get() = Injector.localStorageManager.customer.code

    override fun onRatingSent(reservationCode: String, ratingValue: Float) {
        // The float rating is truncated toward zero and sent as text, so 4.7 is logged as "4".
        analyticsEngine.logRatingEvent(
            AnalyticsEngine.Event.rating_sent,
            RatingEventData(
                customerCode = customerCode,
                reservationCode = reservationCode,
                rating = ratingValue.toInt().toString()
            )
        )
    }

    /**
     * The caller builds the whole payload; no customer code is added here.
     */
    override fun onRatingCarflow(eventData: CarflowReservationCreateData) {
        analyticsEngine.logRatingCarflowEvent(
            AnalyticsEngine.Event.carflow_reservation_rate_new,
            eventData
        )
    }

}

/*
 * Fixed integer values for booking minimum duration, booking interval and time before a booking
 * starts.
 */
package es.milevik.carsharing.common.constants

object AppConstants {
    const val BOOKING_MINIMUM_DURATION_MINUTES: Int = 30
    const val BOOKING_INTERVAL_TIME_UNIT: Int = 15
    const val BOOKING_MINUTES_BEFORE_START: Int = 15
}

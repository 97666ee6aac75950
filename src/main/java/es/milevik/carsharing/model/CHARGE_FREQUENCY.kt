/*
 * Lists two charge frequencies: monthly, or per trip.
 */
package es.milevik.carsharing.model

enum class CHARGE_FREQUENCY {
    MONTHLY, TRIP
}

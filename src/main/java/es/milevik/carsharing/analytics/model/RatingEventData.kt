/*
 * Holds the customer, reservation and rating values of a rating event.
 */
package es.milevik.carsharing.analytics.model

data class RatingEventData(
    val customerCode: String,
    val reservationCode: String,
    val rating: String
)

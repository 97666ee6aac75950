/*
 * Holds the customer and reservation codes for a rental card event.
 */
package es.milevik.carsharing.analytics.model

data class RentalCardEventData(
    val customerCode: String,
    val reservationCode: String
)

/*
 * Quotes a booking extension: the new end date and price are required, and the payment fields are
 * optional.
 */
package es.milevik.carsharing.data.network.api.glide.model

import java.util.Date

data class GlideExtendBookingPrice(
    val newEndDate: Date,
    val newPrice: Double,
    val amountToPayIfRequired: Double?,
    val paymentRequired: Boolean?
)

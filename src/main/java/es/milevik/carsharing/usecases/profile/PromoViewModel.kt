/*
 * Holds one promo or accumulated entry: nullable code and date, a numeric value with its
 * preformatted display strings, and two flags defaulting to false.
 */
package es.milevik.carsharing.usecases.profile

import java.time.LocalDateTime

data class PromoViewModel(
    val code: String?,
    val date: LocalDateTime?,
    val displayDate: String,
    val value: Double,
    val displayValue: String,
    val description: String,
    val isAccumulated: Boolean = false,
    val isPromo: Boolean = false
)

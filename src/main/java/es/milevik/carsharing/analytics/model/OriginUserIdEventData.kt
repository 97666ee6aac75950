/*
 * Carries an origin string together with the customer code.
 */
package es.milevik.carsharing.analytics.model

data class OriginUserIdEventData(
    val origin: String,
    val customerCode: String
)

/*
 * Holds the fields of a publicity event; session, market, location and remote IP may be null.
 */
package es.milevik.carsharing.analytics.model

data class PublicityEventData(
    val customerCode: String,
    val bannerId: String,
    val pinId: String,
    val messageId: Long,
    val sessionId: String?,
    val market: String?,
    val eventTimestamp: Long,
    val location: String?,
    val remoteIp: String?
)

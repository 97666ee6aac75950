/*
 * Holds the fields of a damage-report analytics event; error defaults to null.
 */
package es.milevik.carsharing.analytics.model

data class AddDamagesReportCarFlowEventData(
    val customerCode: String,
    val reservationCode: String,
    val carToken: String,
    val damagesList: String,
    val error: String? = null
)

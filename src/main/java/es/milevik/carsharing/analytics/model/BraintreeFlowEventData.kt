/*
 * Origin and card type, plus nullable userId, 3-D Secure status and error.
 */
package es.milevik.carsharing.analytics.model

data class BraintreeFlowEventData(
    val origin: String,
    val cardType: String,
    val userId: String?,
    val status3DSecure: String?,
    val error: String? = null
)

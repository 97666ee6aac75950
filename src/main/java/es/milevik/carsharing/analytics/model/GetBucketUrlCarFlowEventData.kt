/*
 * Analytics fields for a bucket-URL car flow event, with an optional error.
 */
package es.milevik.carsharing.analytics.model

data class GetBucketUrlCarFlowEventData(
    val documentType: String,
    val customerCode: String,
    val error: String? = null
)

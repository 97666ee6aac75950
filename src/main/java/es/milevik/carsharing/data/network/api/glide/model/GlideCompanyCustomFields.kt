/*
 * Groups a company's custom fields by usage, subscription or car-sharing booking, and either list
 * may be null.
 */
package es.milevik.carsharing.data.network.api.glide.model

data class GlideCompanyCustomFields(
    val SUBSCRIPTION: List<GlideCompanyCustomField>?,
    val CAR_SHARING_BOOKING: List<GlideCompanyCustomField>?,
)

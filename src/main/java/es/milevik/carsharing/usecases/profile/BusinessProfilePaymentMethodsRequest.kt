/*
 * Gson serializes this page number and page size as one paged payment-methods query.
 */
package es.milevik.carsharing.usecases.profile

import com.google.gson.annotations.SerializedName

data class BusinessProfilePaymentMethodsRequest(
    @SerializedName("page")
    val page: Int,
    @SerializedName("limit")
    val limit: Int
)

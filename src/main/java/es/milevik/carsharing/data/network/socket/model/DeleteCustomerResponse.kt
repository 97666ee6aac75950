/*
 * Gson response for a customer deletion, holding the customer code and a numeric createDate.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

data class DeleteCustomerResponse(
    @SerializedName("customerCode")
    val customerCode: String,
    @SerializedName("createDate")
    val createDate: Long
)

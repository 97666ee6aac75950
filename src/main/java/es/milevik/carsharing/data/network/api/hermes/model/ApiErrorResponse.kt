/*
 * Error body shape: which call failed and a message holding nested tag JSON.
 */
package es.milevik.carsharing.data.network.api.hermes.model

import com.google.gson.annotations.SerializedName

data class ApiErrorResponse(
        @SerializedName("caller") val apiCaller: ApiCaller,
        @SerializedName("message") val message: String?
)

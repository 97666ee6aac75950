/*
 * Shape of the nested JSON found inside ApiErrorResponse.message.
 */
package es.milevik.carsharing.data.network.api.hermes.model

import com.google.gson.annotations.SerializedName

data class ErrorTag(
        @SerializedName("tag") val tag: ApiErrorTag
)

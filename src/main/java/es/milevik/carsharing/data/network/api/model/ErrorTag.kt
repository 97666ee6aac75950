/*
 * Inner error payload: the tag read from an error message.
 */
package es.milevik.carsharing.data.network.api.model

import com.google.gson.annotations.SerializedName

data class ErrorTag(
    @SerializedName("tag") val tag: ApiErrorTag
)

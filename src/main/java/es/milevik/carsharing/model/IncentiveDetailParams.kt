/*
 * Request body whose identifier list Gson writes under the JSON key ids.
 */
package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName

data class IncentiveDetailParams(
    @SerializedName("ids")
    val identifiers: List<String>
)

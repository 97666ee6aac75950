/*
 * Gson fills scope and the Field list from JSON keys with the same names.
 */
package es.milevik.carsharing.data.network.api.bff.model

import com.google.gson.annotations.SerializedName

data class MissingData(
        @SerializedName("scope")
        val scope: String,
        @SerializedName("fields")
        val fields: List<Field>
)

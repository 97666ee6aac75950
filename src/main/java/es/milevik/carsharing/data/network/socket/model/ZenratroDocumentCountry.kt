/*
 * Nests document types under each country and formats under each type, each format with a
 * description.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

/**
 * countryName has no SerializedName, so Gson maps it by its field name; as a var it can be set
 * after parsing.
 */
data class ZenratroDocumentCountry(
    @SerializedName("country") val country: String,
    @SerializedName("types") val types: List<ZenratroDocumentType>,
    var countryName: String?
) {

    data class ZenratroDocumentType(
        @SerializedName("formats") val formats: List<ZenratroDocumentFormat>,
        @SerializedName("type") val type: String
    )

    data class ZenratroDocumentFormat(
        @SerializedName("format") val format: String,
        @SerializedName("description") val description: String
    )
}

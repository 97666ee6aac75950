package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName

/**
 * Class for document acceptance text responses
 */

data class DocumentAcceptanceText(
    @SerializedName("lang") val lang: String = "",
    @SerializedName("text") val text: String = ""
)

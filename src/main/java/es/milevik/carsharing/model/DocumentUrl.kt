package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName

/**
 * Class for document URL responses
 */

data class DocumentUrl(
    @SerializedName("lang") val lang: String = "",
    @SerializedName("url") val url: String = "",
    @SerializedName("title") val title: String = ""
)

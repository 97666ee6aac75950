/*
 * Raw Gson-mapped legal document; its url and acceptanceText arrive as JSON strings that
 * toLegalDocuments parses into lists.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor; Gson can use it,
 * and keys missing from the JSON then keep these defaults.
 */
data class LegalDocumentResponse(
    @SerializedName("id") val id:String = "",
    @SerializedName("type") val type:String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("mandatory") val isMandatory:Boolean = false,
    @SerializedName("url") val urls: String? = null,
    @SerializedName("acceptanceText") val acceptanceTexts:String? = null,
    @SerializedName("version") val version:Int = 0,
    @SerializedName("createDate") val createDate: String = "",
    @SerializedName("accept") val isAccept:Boolean = false,
    @SerializedName("locationId") val locationId: String? = null,
    @SerializedName("tag") val tag: String? = null,
    @SerializedName("order") val order: Int? = null
)

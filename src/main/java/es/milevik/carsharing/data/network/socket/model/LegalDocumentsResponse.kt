package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

/**
 * The legal documents that apply to one locationId.
 */
data class LegalDocumentsResponse(
    @SerializedName("legalDocuments") val legalDocuments: List<LegalDocumentResponse>,
    @SerializedName("locationId") val locationId: String
)

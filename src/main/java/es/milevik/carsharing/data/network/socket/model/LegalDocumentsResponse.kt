package es.milevik.carsharing.data.network.socket.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.model.DocumentAcceptanceText
import es.milevik.carsharing.model.DocumentUrl
import es.milevik.carsharing.model.LegalDocument

/**
 * The legal documents that apply to one locationId.
 */
data class LegalDocumentsResponse(
    @SerializedName("legalDocuments") val legalDocuments: List<LegalDocumentResponse>,
    @SerializedName("locationId") val locationId: String
)

/**
 * Maps BackEnd [LegalDocumentResponse]s to [LegalDocument].
 *
 * @return a list of the valid legal documents corresponding to this list of [LegalDocumentResponse]s.
 */
fun List<LegalDocumentResponse>.toLegalDocuments(): List<LegalDocument> {
    // The shared Gson instance from the injector is used, so its type adapters and naming policy
    // decide how the embedded JSON strings are read.
    val serializer: Gson = Injector.serializer
    return mutableListOf<LegalDocument>().also { docs ->
        forEach { response ->
            val urls: List<DocumentUrl>? =
                serializer.fromJson(response.urls, object : TypeToken<List<DocumentUrl>>() {}.type)
            // Gson returns null when the input string is null, so either list may be null; an
            // empty or malformed string does not give an empty list.
            val acceptanceTexts: List<DocumentAcceptanceText>? =
                serializer.fromJson(response.acceptanceTexts, object : TypeToken<List<DocumentAcceptanceText>>() {}.type)

            // Every response is mapped first and invalid documents are dropped afterwards by the
            // isValid filter, so the result may be shorter than the input.
            docs += LegalDocument(
                response.id,
                response.type,
                response.name,
                response.isMandatory,
                urls,
                acceptanceTexts,
                response.version,
                response.createDate,
                response.isAccept,
                response.locationId,
                response.tag,
                response.order
            )
        }
    }.filter { it.isValid }
}

/**
 * Construct a Map<String, List<LegalDocument>> from this list of legal documents.
 * Map key corresponds to [LegalDocument.locationId] or "" if null.
 *
 * @return a Map<String, List<LegalDocument>> indexed by locationId.
 */
fun List<LegalDocument>.toLocationMap(): Map<String, List<LegalDocument>> =
    mutableMapOf<String, MutableList<LegalDocument>>().also { map ->
        forEach { document ->
            val key = document.locationId.orEmpty()
            // Documents keep their input order inside each location list, and a null locationId is
            // grouped under the "" key.
            if (map[key] != null) {
                map[key]?.add(document)
            } else {
                map[key] = mutableListOf(document)
            }
        }
    }

package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

/**
 * Wraps a document id so Gson writes it as a JSON object.
 */
data class DocumentId(
    @SerializedName("documentId")
    val documentId: String
)

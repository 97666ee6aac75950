/*
 * Server reply to a document deletion, carrying a result string and a deleted flag.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

data class DeleteDocumentResponse(
        @SerializedName("result") val result: String,
        @SerializedName("deleted") val isDeleted: Boolean)

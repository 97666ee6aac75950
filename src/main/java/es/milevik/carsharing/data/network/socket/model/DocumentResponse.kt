/*
 * Outcome for one document, naming its DocumentType and whether it succeeded.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

data class DocumentResponse(
        @SerializedName(value = "documentType") val type: DocumentType,
        @SerializedName(value = "success") val isSuccess: Boolean)

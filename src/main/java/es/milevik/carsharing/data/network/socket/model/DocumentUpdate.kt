/*
 * Request body that pairs a customer code with the documents to add or update.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

data class DocumentUpdate(
        @SerializedName(value = "customerCode") val customerCode: String,
        @SerializedName(value = "documents") val documents: List<Document>)

/*
 * Wraps the server's list of DocumentResponse results.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

data class DocumentUpdateResponse(
        @SerializedName(value = "response") val response: List<DocumentResponse>)

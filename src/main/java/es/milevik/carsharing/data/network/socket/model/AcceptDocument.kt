/*
 * Pairs a document id with a location id as a Gson-serializable payload, each field written under
 * its own JSON key.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

data class AcceptDocument(
    @SerializedName("documentId")
    val documentId: String,
    @SerializedName("locationId")
    val locationId: String
)

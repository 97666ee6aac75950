/*
 * Asks the server to delete a non-mandatory customer document: the DocumentId goes out under
 * CUSTOMER/DELETE_NON_MANDATORY_DOC, and the answer is read back as a DeleteDocumentResponse.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.DeleteDocumentResponse
import es.milevik.carsharing.data.network.socket.model.DocumentId

internal class CustomerDeleteDocumentMessage(
    documentId: DocumentId
) : SocketMessage<DocumentId, DeleteDocumentResponse>(
    MessageType.CUSTOMER,
    MessageSubType.DELETE_NON_MANDATORY_DOC, documentId
) {

    override fun parseMessage(message: String): DeleteDocumentResponse {
        // The reply JSON is decoded straight into DeleteDocumentResponse by the inherited
        // serializer, using the type taken from an anonymous TypeToken.
        val type = object : TypeToken<DeleteDocumentResponse>() {}.type
        return serializer.fromJson(message, type)
    }
}

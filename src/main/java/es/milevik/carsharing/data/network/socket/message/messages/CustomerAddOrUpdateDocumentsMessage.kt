/*
 * Sends a DocumentUpdate under CUSTOMER / ADD_OR_UPDATE_DOCUMENTS and maps the reply text directly
 * onto a DocumentUpdateResponse through the inherited serializer. The text is not rewritten or
 * checked first, so malformed JSON fails inside fromJson.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.DocumentUpdate
import es.milevik.carsharing.data.network.socket.model.DocumentUpdateResponse

class CustomerAddOrUpdateDocumentsMessage(documentUpdate: DocumentUpdate): SocketMessage<DocumentUpdate, DocumentUpdateResponse>(
    MessageType.CUSTOMER,
    MessageSubType.ADD_OR_UPDATE_DOCUMENTS,
    documentUpdate
) {
    override fun parseMessage(message: String): DocumentUpdateResponse {
        val listType = object : TypeToken<DocumentUpdateResponse>() {}.type
        return serializer.fromJson(message, listType)
    }
}

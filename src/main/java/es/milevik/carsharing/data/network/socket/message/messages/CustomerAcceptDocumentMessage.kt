/*
 * Sends an AcceptDocument under CUSTOMER / ACCEPT_DOCUMENT and parses the reply as a JSON string.
 * A quoted reply such as "ok" therefore comes back without its quotes.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.AcceptDocument

class CustomerAcceptDocumentMessage(acceptDocument: AcceptDocument): SocketMessage<AcceptDocument, String>(
    MessageType.CUSTOMER,
    MessageSubType.ACCEPT_DOCUMENT,
    acceptDocument
) {
    override fun parseMessage(message: String): String {
        val listType = object : TypeToken<String>() {}.type
        return serializer.fromJson(message, listType)
    }
}

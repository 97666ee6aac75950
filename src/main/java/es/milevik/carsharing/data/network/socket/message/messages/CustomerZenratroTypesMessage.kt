package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.ZenratroDocumentCountry

/**
 * Lists the document countries and types. The TypeToken keeps the List element type, so Gson
 * builds ZenratroDocumentCountry objects rather than maps.
 */
internal class CustomerZenratroTypesMessage : SocketMessage<Empty, List<ZenratroDocumentCountry>>(
    MessageType.CUSTOMER,
    MessageSubType.ZENRATRO_TYPES_REDIS, null
) {
    override fun parseMessage(message: String): List<ZenratroDocumentCountry> {
        val type = object : TypeToken<List<ZenratroDocumentCountry>>() {}.type
        return serializer.fromJson(message, type)
    }

}

/*
 * Fetches every saved payment method, sending no payload on the PAYMENT channel with subtype
 * METHOD_LIST. The reply is parsed by hand into a list of MyMethodPayments.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.model.MyMethodPayments

class PaymentMethodListMessage : SocketMessage<Empty, List<MyMethodPayments>>(
    MessageType.PAYMENT,
    MessageSubType.METHOD_LIST,
    null
) {
    override fun parseMessage(message: String): List<MyMethodPayments> {
        // An anonymous TypeToken subclass keeps the List element type, which a plain class
        // reference would lose.
        val type = object : TypeToken<List<MyMethodPayments>>() {}.type
        // The payload carries escaped JSON objects inside strings; unwrap them before parsing
        return serializer.fromJson(message.replace("\"{\\\"p", "{\\\"p")
            .replace("}\"", "}").replace("\\", ""), type)
    }
}

/*
 * Sends a SwitchDefaultCard as a PAYMENT / SWTCH_PROFILE_PAYMENT_METHODS socket message and reads
 * the reply as MyMethodPayments. The reply text goes through the same four-step unwrapping as the
 * payment method list reply. The cleaned string then goes straight to serializer.fromJson without
 * a JSON tree being built first.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.model.MyMethodPayments
import es.milevik.carsharing.model.SwitchDefaultCard

class BusinessProfileSwitchPaymentMessage(switchDefaultCard: SwitchDefaultCard) : SocketMessage<SwitchDefaultCard, MyMethodPayments>(
    MessageType.PAYMENT,
    MessageSubType.SWTCH_PROFILE_PAYMENT_METHODS,
    switchDefaultCard
) {
    override fun parseMessage(message: String): MyMethodPayments {
        val listType = object : TypeToken<MyMethodPayments>() {}.type

        // Nested objects arrive as escaped JSON strings; unwrap them into plain objects
        val m = message
            .replace("\"{\\\"p", "{\\\"p")
            .replace("}\"", "}")
            .replace("\\", "")
            .replace("\":\"{", "\":{")
        // If the rewritten text is not valid JSON or does not fit MyMethodPayments, fromJson
        // throws instead of returning a value.
        return serializer.fromJson(m, listType)
    }
}

/*
 * Switches the default card. The SwitchDefaultCard is sent as a PAYMENT message with subtype
 * SWITCH_METHODS, and the updated MyMethodPayments is rebuilt from a reply whose object arrives as
 * escaped text inside a string.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.model.MyMethodPayments
import es.milevik.carsharing.model.SwitchDefaultCard

class PaymentSwitchPaymentMessage(switchDefaultCard: SwitchDefaultCard) : SocketMessage<SwitchDefaultCard, MyMethodPayments>(
        MessageType.PAYMENT,
        MessageSubType.SWITCH_METHODS,
        switchDefaultCard
    ) {
    override fun parseMessage(message: String): MyMethodPayments {

        // The type is captured through TypeToken so the inherited serializer can deserialize into
        // MyMethodPayments.
        val type = object : TypeToken<MyMethodPayments>() {}.type
        // The payload carries an escaped JSON object inside a string; unwrap it before parsing
        return serializer.fromJson(message.replace("\"{\\\"p", "{\\\"p")
            .replace("}\"", "}").replace("\\", ""), type)
    }
}

/*
 * Deletes a stored payment method on the PAYMENT channel with subtype DELETE_METHOD. The reply is
 * decoded by hand, not by the shared parser, because the payment data comes back as JSON text
 * nested inside a string.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.model.DeleteMethodPayment
import es.milevik.carsharing.model.MyMethodPayments

class PaymentDeletePaymentMessage(deleteMethodPayment: DeleteMethodPayment) : SocketMessage<DeleteMethodPayment, MyMethodPayments>(
    MessageType.PAYMENT,
    MessageSubType.DELETE_METHOD,
    deleteMethodPayment
)  {

    override fun parseMessage(message: String): MyMethodPayments {
        // TypeToken captures the full type so the inherited serializer's fromJson knows the target
        // class.
        val type = object : TypeToken<MyMethodPayments>() {}.type
        // The payload carries an escaped JSON object inside a string; unwrap it before parsing
        return serializer.fromJson(message.replace("\"{\\\"p", "{\\\"p")
            .replace("}\"", "}").replace("\\", ""), type)
    }
}

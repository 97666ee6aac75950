/*
 * Sends a BraintreePaymentMethod under BRAINTREE/CREATE_PAYMENT_METHOD. The reply is decoded as a
 * String rather than a model type.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.BraintreePaymentMethod

class BraintreeCreatePaymentMethodMessage(braintreePaymentMethod: BraintreePaymentMethod) :
    SocketMessage<BraintreePaymentMethod, String>(
        messageType = MessageType.BRAINTREE,
        messageSubType = MessageSubType.CREATE_PAYMENT_METHOD,
        data = braintreePaymentMethod
    ) {
    /**
     * As with the incident report, the String second type argument means callers get only the
     * decoded text back.
     */
    override fun parseMessage(message: String): String {
        return serializer.fromJson(message)
    }
}

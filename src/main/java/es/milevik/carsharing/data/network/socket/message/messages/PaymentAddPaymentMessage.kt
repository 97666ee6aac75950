/*
 * Registers a Braintree payment method. The BraintreeAddPaymentMethod is sent on the PAYMENT
 * channel with subtype ADD_PAYMENT, and the reply is decoded into
 * BraintreeAddPaymentMethodResponse.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.BraintreeAddPaymentMethod
import es.milevik.carsharing.data.network.socket.model.BraintreeAddPaymentMethodResponse

/**
 * The base constructor takes its arguments by position: message type, then subtype, then payload.
 */
class PaymentAddPaymentMessage(braintreeAddPaymentMethod: BraintreeAddPaymentMethod) : SocketMessage<BraintreeAddPaymentMethod, BraintreeAddPaymentMethodResponse>(
    MessageType.PAYMENT,
    MessageSubType.ADD_PAYMENT,
    braintreeAddPaymentMethod
) {

    /**
     * The super prefix calls the inherited parser explicitly. The target type comes from the
     * declared return type.
     */
    override fun parseMessage(message: String): BraintreeAddPaymentMethodResponse = super.parseResultMessage(message)
}

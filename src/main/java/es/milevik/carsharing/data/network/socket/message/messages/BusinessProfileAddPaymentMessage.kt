/*
 * Adds a payment method to a business profile. The request goes out under
 * PAYMENT/CREATE_PROFILE_PAYMENT_METHOD, and the reply is decoded into a
 * BraintreeAddPaymentMethodResponse.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.BraintreeAddBusinessProfilePaymentMethod
import es.milevik.carsharing.data.network.socket.model.BraintreeAddPaymentMethodResponse

/**
 * This uses type PAYMENT, not BRAINTREE as the create-payment-method message does, and shares
 * PAYMENT with the delete-profile message.
 */
class BusinessProfileAddPaymentMessage(braintreeAddPaymentMethod: BraintreeAddBusinessProfilePaymentMethod) :
    SocketMessage<BraintreeAddBusinessProfilePaymentMethod, BraintreeAddPaymentMethodResponse>(
        messageType = MessageType.PAYMENT,
        messageSubType = MessageSubType.CREATE_PROFILE_PAYMENT_METHOD,
        data = braintreeAddPaymentMethod
    ) {
    /**
     * Unlike the delete counterpart, the reply text is decoded as received, without being
     * rewritten first.
     */
    override fun parseMessage(message: String): BraintreeAddPaymentMethodResponse {
        return serializer.fromJson(message)
    }
}

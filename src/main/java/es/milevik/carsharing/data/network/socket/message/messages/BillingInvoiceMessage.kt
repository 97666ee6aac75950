/*
 * Sends a TripDetailRequest under BILLING/CHARGE_DEBT and decodes the reply into a
 * GetTripBillingResponse.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.TripDetailRequest

/**
 * GetTripBillingResponse is not imported, so Kotlin resolves it from this same messages package.
 */
class BillingInvoiceMessage(data: TripDetailRequest) :
    SocketMessage<TripDetailRequest, GetTripBillingResponse>(
        messageType = MessageType.BILLING,
        messageSubType = MessageSubType.CHARGE_DEBT,
        data = data
    ) {
    override fun parseMessage(message: String): GetTripBillingResponse {
        return serializer.fromJson(message)
    }
}

/*
 * Requests a client token under BRAINTREE/GENERATE_CLIENT_TOKEN and decodes the reply into a
 * BraintreeClientTokenResponse.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.BraintreeClientTokenResponse

/**
 * There is no constructor argument. The payload type is Nothing?, whose only value is null, so
 * every instance sends the same empty data.
 */
class BraintreeClientTokenMessage :
    SocketMessage<Nothing?, BraintreeClientTokenResponse>(
        messageType = MessageType.BRAINTREE,
        messageSubType = MessageSubType.GENERATE_CLIENT_TOKEN,
        data = null
    ) {
    override fun parseMessage(message: String): BraintreeClientTokenResponse {
        return serializer.fromJson(message)
    }
}

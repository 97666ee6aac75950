/*
 * Requests a new virtual key for a reservation. The request has no payload, so its type is Any?
 * and null goes to the base class.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.VirtualKeyResponse

class ReservationVirtualKeyMessage() :
    SocketMessage<Any?, VirtualKeyResponse>(MessageType.RESERVATION, MessageSubType.NEW_VIRTUAL_KEY, null) {
    /**
     * The reply is decoded directly into VirtualKeyResponse, with the explicit type argument
     * matching the TypeToken.
     */
    override fun parseMessage(message: String): VirtualKeyResponse {
        return serializer.fromJson<VirtualKeyResponse>(message, object : TypeToken<VirtualKeyResponse>() {}.type)
    }
}

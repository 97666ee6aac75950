/*
 * Asks for a BestyToken under CUSTOMER / GET_TOKEN_FOR_USER. The class takes no constructor
 * arguments, so every request carries a new Empty payload, and the reply is mapped onto
 * BestyToken.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.BestyToken

class CustomerBestyTokenMessage : SocketMessage<Empty, BestyToken>(
    MessageType.CUSTOMER,
    MessageSubType.GET_TOKEN_FOR_USER,
    Empty()
) {
    override fun parseMessage(message: String): BestyToken {
        val listType = object : TypeToken<BestyToken>() {}.type
        return serializer.fromJson(message, listType)
    }
}

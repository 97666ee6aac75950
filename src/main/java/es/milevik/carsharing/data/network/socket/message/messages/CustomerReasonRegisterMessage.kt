/*
 * Sends a RegisterReasonRequest under CUSTOMER/REGISTER_REASON and decodes the reply into the
 * field-less Empty class, so any fields the reply holds are dropped.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.RegisterReasonRequest

class CustomerReasonRegisterMessage(params: RegisterReasonRequest) :
    SocketMessage<RegisterReasonRequest, Empty>(
        MessageType.CUSTOMER, MessageSubType.REGISTER_REASON, params) {
    override fun parseMessage(message: String): Empty {
        // Decoding into Empty keeps none of the reply's content, only an instance that signals a
        // reply was parsed.
        val type = object : TypeToken<Empty>() {}.type
        return serializer.fromJson(message, type)
    }
}

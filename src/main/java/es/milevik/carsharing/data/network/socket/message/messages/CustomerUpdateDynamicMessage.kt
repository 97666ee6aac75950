/*
 * Updates customer fields given as a free-form map, sending it under CUSTOMER/UPDATE_APP and
 * reading a Customer back from the reply.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.model.Customer

/**
 * Shares its type and subtype with CustomerUpdateMessage. Only the payload differs: an arbitrary
 * string-keyed map instead of a CustomerUpdate, so callers choose which keys are sent.
 */
internal class CustomerUpdateDynamicMessage(params: Map<String, Any>) :
    SocketMessage<Map<String, Any>, Customer>(
        MessageType.CUSTOMER,
        MessageSubType.UPDATE_APP, params) {

    override fun parseMessage(message: String): Customer? {
        val type = object : TypeToken<Customer>() {}.type
        return serializer.fromJson(message, type)
    }

}

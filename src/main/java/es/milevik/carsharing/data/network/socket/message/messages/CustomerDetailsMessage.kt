/*
 * Requests customer details with a null payload under CUSTOMER/DETAILS_NEW and decodes the reply
 * into the app's Customer model.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.model.Customer

internal class CustomerDetailsMessage : SocketMessage<Any, Any>(
    MessageType.CUSTOMER,
    MessageSubType.DETAILS_NEW, null) {
    /**
     * Narrows the generic Any result to a nullable Customer, so callers get the model type through
     * this override.
     */
    override fun parseMessage(message: String): Customer? {
        val type = object : TypeToken<Customer>() {}.type
        return serializer.fromJson(message, type)
    }
}

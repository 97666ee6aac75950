/*
 * Sends a typed CustomerUpdate under CUSTOMER/UPDATE_APP and decodes the reply into the Customer
 * model; CustomerUpdateDynamicMessage uses the same type and subtype with a map payload.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.CustomerUpdate
import es.milevik.carsharing.model.Customer

internal class CustomerUpdateMessage(customerUpdate: CustomerUpdate) : SocketMessage<CustomerUpdate, Customer>(
    MessageType.CUSTOMER,
    MessageSubType.UPDATE_APP, customerUpdate
) {

    /**
     * The Customer result is nullable, so callers must cope with a reply that yields no decoded
     * value.
     */
    override fun parseMessage(message: String): Customer? {
        val type = object : TypeToken<Customer>() {}.type
        return serializer.fromJson(message, type)
    }

}

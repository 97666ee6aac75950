/*
 * Sends a customer deletion request with no payload (null params) under
 * CUSTOMER/CUSTOMER_DELETE_REQUEST and decodes the reply into a DeleteCustomerResponse.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.DeleteCustomerResponse

internal class CustomerDeleteMessage :
    SocketMessage<Any, Any>(MessageType.CUSTOMER, MessageSubType.CUSTOMER_DELETE_REQUEST, null) {
    /**
     * The class is typed SocketMessage<Any, Any>, but this override narrows the result to
     * DeleteCustomerResponse, which Kotlin allows because return types are covariant.
     */
    override fun parseMessage(message: String): DeleteCustomerResponse? =
        serializer.fromJson(message, object : TypeToken<DeleteCustomerResponse>() {}.type)


}

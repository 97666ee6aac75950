/*
 * Requests the customer's referral data with no payload under CUSTOMER/GET_CUSTOMER_REFERRAL and
 * decodes the reply into a CustomerReferral.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.model.CustomerReferral

/**
 * The request type is Empty, but null is passed up as params, so no Empty instance is created for
 * the request.
 */
internal class CustomerReferralMessage : SocketMessage<Empty, CustomerReferral>(
    MessageType.CUSTOMER,
    MessageSubType.GET_CUSTOMER_REFERRAL, null
) {
    override fun parseMessage(message: String): CustomerReferral? {
        val type = object : TypeToken<CustomerReferral>() {}.type
        return serializer.fromJson(message, type)
    }

}

/*
 * Lists the customer's active subscriptions: no payload goes out under
 * CUSTOMER/LIST_CUSTOMER_ACTIVE_SUBSCRIPTIONS, and the reply's JSON array is decoded into a list
 * of ActiveSubscription.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.model.ActiveSubscription

internal class GetActiveSubscriptionsMessage :
    SocketMessage<Any, Any>(
        MessageType.CUSTOMER,
        MessageSubType.LIST_CUSTOMER_ACTIVE_SUBSCRIPTIONS, null) {
    override fun parseMessage(message: String): List<ActiveSubscription>? {
        // The anonymous TypeToken subclass keeps the List element type at runtime, so each array
        // item becomes an ActiveSubscription.
        val type = object : TypeToken<List<ActiveSubscription>>() {}.type
        return serializer.fromJson(message, type)
    }

}

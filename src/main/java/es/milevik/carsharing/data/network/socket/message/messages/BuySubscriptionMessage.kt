/*
 * Sends a SubscriptionId under CUSTOMER / BUY_SUBSCRIPTION and maps the reply straight onto a
 * Subscription through the inherited serializer. The TypeToken names the target type, and the
 * reply text is parsed exactly as it arrives.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.model.Subscription

class BuySubscriptionMessage(data: SubscriptionId): SocketMessage<SubscriptionId, Subscription>(
    MessageType.CUSTOMER,
    MessageSubType.BUY_SUBSCRIPTION,
    data
) {
    override fun parseMessage(message: String): Subscription {
        val listType = object : TypeToken<Subscription>() {}.type
        return serializer.fromJson(message, listType)
    }
}

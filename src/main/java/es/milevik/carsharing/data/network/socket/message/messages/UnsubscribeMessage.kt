/*
 * Sends an UnsubscribeRequest, which carries a subscription id and a renew flag, under CUSTOMER
 * with the UPDATE_SUBSCRIPTION_RENEWAL subtype. parseMessage then reads the reply text as an
 * UnsubscribeResult.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.usecases.Subscriptions.UnsubscribeResult

class UnsubscribeMessage(data: UnsubscribeRequest) :
    SocketMessage<UnsubscribeRequest, UnsubscribeResult>(
        MessageType.CUSTOMER, MessageSubType.UPDATE_SUBSCRIPTION_RENEWAL, data
    ) {
    /**
     * The target type comes from the TypeToken, so the reply maps straight onto UnsubscribeResult.
     */
    override fun parseMessage(message: String): UnsubscribeResult =
        serializer.fromJson(message, object : TypeToken<UnsubscribeResult>() {}.type)
}

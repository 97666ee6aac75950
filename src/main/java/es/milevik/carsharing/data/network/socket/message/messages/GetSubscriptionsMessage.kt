/*
 * Requests the subscriptions for a location with a CUSTOMER / LIST_SUBSCRIPTIONS message and
 * expects the whole reply to be a JSON array of Subscription.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken

import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.model.Subscription

class GetSubscriptionsMessage(locationId: LocationId) :
    SocketMessage<LocationId, List<Subscription>>(
        messageType = MessageType.CUSTOMER,
        messageSubType = MessageSubType.LIST_SUBSCRIPTIONS,
        data = locationId
    ) {

    override fun parseMessage(message: String): List<Subscription> {

        // The list is read straight from the top level of the reply, so a reply that is a JSON
        // object instead of an array makes Gson throw.
        val type = object : TypeToken<List<Subscription>>() {}.type
        return serializer.fromJson(message, type)
    }
}

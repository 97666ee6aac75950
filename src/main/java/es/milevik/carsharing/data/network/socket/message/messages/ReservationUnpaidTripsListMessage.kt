/*
 * Requests the unpaid trips under RESERVATION/LIST_UNPAID_TRIPS. The message carries no payload,
 * so the data type is Any? and data is null.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.model.Trip

class ReservationUnpaidTripsListMessage : SocketMessage<Any?, List<Trip>>(
    MessageType.RESERVATION,
    MessageSubType.LIST_UNPAID_TRIPS,
    data = null
) {
    /**
     * The TypeToken keeps the List<Trip> element type, which erasure would otherwise lose. A
     * top-level JSON array is expected.
     */
    override fun parseMessage(message: String): List<Trip> =
            serializer.fromJson(message, object : TypeToken<List<Trip>>() {}.type)
}

/*
 * Requests a trip list under RESERVATION with subtype NEW_ADVANCED_LIST_CLOSED_PERSONAL. It is
 * identical to the business trip list message apart from this subtype, including the TripsRequest
 * payload and the TripsResponse reply.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.TripsRequest
import es.milevik.carsharing.data.network.socket.model.TripsResponse

class ReservationPersonalTripListMessage(tripsRequest: TripsRequest) :
    SocketMessage<TripsRequest, TripsResponse>(
        MessageType.RESERVATION,
        MessageSubType.NEW_ADVANCED_LIST_CLOSED_PERSONAL,
        tripsRequest
    ) {
    /**
     * The reply string is parsed into one TripsResponse through a TypeToken that resolves to that
     * plain class.
     */
    override fun parseMessage(message: String) =
        serializer.fromJson<TripsResponse>(message, object : TypeToken<TripsResponse>() {}.type)
}

/*
 * Requests a trip list under RESERVATION with subtype NEW_ADVANCED_LIST_CLOSED_BUSINESS. It shares
 * TripsRequest and TripsResponse with the personal trip list message and differs from it only in
 * that subtype.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.TripsRequest
import es.milevik.carsharing.data.network.socket.model.TripsResponse

class ReservationBusinessTripListMessage(tripsRequest: TripsRequest) :
    SocketMessage<TripsRequest, TripsResponse>(
        MessageType.RESERVATION,
        MessageSubType.NEW_ADVANCED_LIST_CLOSED_BUSINESS,
        tripsRequest
    ) {
    /**
     * The reply text is mapped onto a single TripsResponse by the inherited serializer.
     */
    override fun parseMessage(message: String) =
        serializer.fromJson<TripsResponse>(message, object : TypeToken<TripsResponse>() {}.type)
}

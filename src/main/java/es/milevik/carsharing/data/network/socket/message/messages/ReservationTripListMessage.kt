/*
 * Requests the list of trips under RESERVATION/NEW_ADVANCED_LIST_CLOSED by sending a TripsRequest.
 * The whole reply is decoded into one TripsResponse object, not into a bare list as the
 * unpaid-trips message does.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.TripsRequest
import es.milevik.carsharing.data.network.socket.model.TripsResponse

class ReservationTripListMessage(tripsRequest: TripsRequest) : SocketMessage<TripsRequest, TripsResponse>(
    MessageType.RESERVATION,
    MessageSubType.NEW_ADVANCED_LIST_CLOSED,
    data = tripsRequest
) {
    /**
     * The reply must be a JSON object, since the target is a single TripsResponse.
     */
    override fun parseMessage(message: String): TripsResponse =
            serializer.fromJson(message, object : TypeToken<TripsResponse>() {}.type)
}

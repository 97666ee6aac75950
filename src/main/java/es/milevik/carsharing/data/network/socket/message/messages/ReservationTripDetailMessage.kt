/*
 * Fetches one trip's detail: a TripDetailRequest goes out under RESERVATION/CLOSED_DETAILS, and
 * the reply is decoded into a TripDetail.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.TripDetailRequest
import es.milevik.carsharing.model.TripDetail

/**
 * The constructor parameter has the same name as the base class's data argument, so data = data
 * passes it straight through.
 */
class ReservationTripDetailMessage(data: TripDetailRequest) : SocketMessage<TripDetailRequest, TripDetail>(
    MessageType.RESERVATION,
    MessageSubType.CLOSED_DETAILS,
    data = data
) {
    override fun parseMessage(message: String): TripDetail =
            serializer.fromJson(message, object : TypeToken<TripDetail>() {}.type)
}

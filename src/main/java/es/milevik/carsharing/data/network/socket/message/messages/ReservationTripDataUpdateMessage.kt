/*
 * Sends a TripDataUpdate under RESERVATION/TRIPDATA_UPDATE and decodes the reply as a
 * TripDataResponse. Unlike the status requests, it sets no timeout of its own.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.TripDataResponse
import es.milevik.carsharing.data.network.socket.model.TripDataUpdate

class ReservationTripDataUpdateMessage(tripDataUpdate: TripDataUpdate) : SocketMessage<TripDataUpdate, TripDataResponse>(
    MessageType.RESERVATION,
    MessageSubType.TRIPDATA_UPDATE,
    data = tripDataUpdate
) {
    /**
     * Gson ignores JSON keys that TripDataResponse lacks and leaves its unmatched properties at
     * their defaults, rather than failing.
     */
    override fun parseMessage(message: String): TripDataResponse =
            serializer.fromJson(message, object : TypeToken<TripDataResponse>() {}.type)
}

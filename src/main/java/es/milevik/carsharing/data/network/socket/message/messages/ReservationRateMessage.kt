/*
 * Wraps a ReservationRate as the payload of a RESERVATION/RATE_NEW socket message and decodes the
 * JSON reply into a Reservation. No timeout is passed, so the constructor parameter's default
 * value applies.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.ReservationRate
import es.milevik.carsharing.model.Reservation

class ReservationRateMessage(reservationRate: ReservationRate) : SocketMessage<ReservationRate, Reservation>(
    MessageType.RESERVATION,
    MessageSubType.RATE_NEW,
    data = reservationRate
) {
    /**
     * The reply must be a single JSON object, because it is decoded as one Reservation.
     */
    override fun parseMessage(message: String): Reservation =
            serializer.fromJson(message, object : TypeToken<Reservation>() {}.type)
}

/*
 * Requests a reservation's advanced status under RESERVATION/NEW_ADVANCED_STATUS, with a 15000 ms
 * timeout, and decodes the reply as a Rental.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.ReservationRequest
import es.milevik.carsharing.model.Rental
import java.util.concurrent.TimeUnit

/**
 * The payload type is nullable, so a caller may pass null and the message is then built with null
 * data.
 */
class ReservationStatusMessage(reservationRequest: ReservationRequest?) : SocketMessage<ReservationRequest?, Rental>(
    MessageType.RESERVATION,
    MessageSubType.NEW_ADVANCED_STATUS,
    data = reservationRequest,
    timeout = TimeUnit.SECONDS.toMillis(15)
) {
    override fun parseMessage(message: String): Rental =
            serializer.fromJson(message, object : TypeToken<Rental>() {}.type)
}

/*
 * Creates a reservation by sending a ReservationRequest under RESERVATION with subtype
 * NEW_RESERVATION_CREATE and the base default timeout, and decodes the answer as a Rental.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.ReservationRequest
import es.milevik.carsharing.model.Rental

class ReservationCreateMessage(reservationRequest: ReservationRequest) :
    SocketMessage<ReservationRequest, Rental>(
        MessageType.RESERVATION,
        MessageSubType.NEW_RESERVATION_CREATE,
        reservationRequest
    ) {
    /**
     * The TypeToken here resolves to the plain Rental class, so the serializer fills one Rental
     * object from the reply text.
     */
    override fun parseMessage(message: String) =
        serializer.fromJson<Rental>(
            message,
            object : TypeToken<Rental>() {}.type
        )
}

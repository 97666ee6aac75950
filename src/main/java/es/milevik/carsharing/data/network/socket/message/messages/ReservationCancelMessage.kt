/*
 * Sends a ReservationRequest as RESERVATION with subtype NEW_RESERVATION_CANCEL, keeping the base
 * class's default timeout. It decodes the answer into a Reservation rather than the Rental that
 * the create and park messages return.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.ReservationRequest
import es.milevik.carsharing.model.Reservation

class ReservationCancelMessage(reservationRequest: ReservationRequest) :
    SocketMessage<ReservationRequest, Reservation>(
        MessageType.RESERVATION,
        MessageSubType.NEW_RESERVATION_CANCEL,
        reservationRequest
    ) {
    /**
     * Callers receive a Reservation here, so code that switches between cancel and create replies
     * must handle two different result types.
     */
    override fun parseMessage(message: String) =
        serializer.fromJson<Reservation>(
            message,
            object : TypeToken<Reservation>() {}.type
        )
}

/*
 * Sends a ReservationRequest as RESERVATION with subtype NEW_RESERVATION_CLOSED and the default
 * timeout. It reads the answer as a ReservationCloseResponse, the same result type that
 * ReservationParkOnClosedMessage decodes.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.ReservationCloseResponse
import es.milevik.carsharing.data.network.socket.model.ReservationRequest

class ReservationCloseMessage(reservationRequest: ReservationRequest) :
    SocketMessage<ReservationRequest, ReservationCloseResponse>(
        MessageType.RESERVATION,
        MessageSubType.NEW_RESERVATION_CLOSED,
        reservationRequest
    ) {
    /**
     * The reply text is deserialized into ReservationCloseResponse; changing that type here also
     * means changing the second generic argument of the class.
     */
    override fun parseMessage(message: String) =
        serializer.fromJson<ReservationCloseResponse>(
            message,
            object : TypeToken<ReservationCloseResponse>() {}.type
        )
}

/*
 * Sends a ReservationRequest under RESERVATION with subtype NEW_RESERVATION_PARKON_CLOSED and the
 * otaInteractionsTimeout() timeout. It decodes a ReservationCloseResponse, unlike the plain
 * park-on message, which returns a Rental.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.common.firebase.FirebaseConfigHelper
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.ReservationCloseResponse
import es.milevik.carsharing.data.network.socket.model.ReservationRequest

/**
 * Subclasses that leave out the timeout argument get the base default. This one overrides it, so
 * it differs from ReservationCloseMessage in both subtype and timeout.
 */
class ReservationParkOnClosedMessage(reservationRequest: ReservationRequest) :
    SocketMessage<ReservationRequest, ReservationCloseResponse>(
        MessageType.RESERVATION,
        MessageSubType.NEW_RESERVATION_PARKON_CLOSED,
        reservationRequest,
        timeout = FirebaseConfigHelper.otaInteractionsTimeout()
    ) {
    /**
     * The answer is deserialized into ReservationCloseResponse, the same type
     * ReservationCloseMessage produces, so both replies can be handled by one consumer.
     */
    override fun parseMessage(message: String) =
        serializer.fromJson<ReservationCloseResponse>(
            message,
            object : TypeToken<ReservationCloseResponse>() {}.type
        )
}

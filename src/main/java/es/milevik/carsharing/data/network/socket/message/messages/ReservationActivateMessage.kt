/*
 * Wraps a ReservationRequest in a RESERVATION message with subtype ACTIVATE_ADVANCE and reads the
 * reply as a Rental.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.common.firebase.FirebaseConfigHelper
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.ReservationRequest
import es.milevik.carsharing.model.Rental

/**
 * The timeout comes from FirebaseConfigHelper.otaInteractionsTimeout() each time an instance is
 * constructed, so a change in that value affects only messages built afterwards.
 */
class ReservationActivateMessage(reservationRequest: ReservationRequest) :
    SocketMessage<ReservationRequest, Rental>(
        MessageType.RESERVATION,
        MessageSubType.ACTIVATE_ADVANCE,
        reservationRequest,
        timeout = FirebaseConfigHelper.otaInteractionsTimeout()
    ) {
    /**
     * The reply string is deserialized straight into a Rental by the serializer inherited from
     * SocketMessage.
     */
    override fun parseMessage(message: String) =
        serializer.fromJson<Rental>(
            message,
            object : TypeToken<Rental>() {}.type
        )
}

/*
 * Sends a ReservationRequest under RESERVATION with subtype NEW_RESERVATION_PARKOFF and reads the
 * reply as a Rental. Its timeout comes from otaInteractionsTimeout(), the same source used by the
 * activate and both park-on messages.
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
 * The timeout is fixed when the instance is built, so resending an existing instance keeps the
 * value that was read at construction.
 */
class ReservationParkOffMessage(reservationRequest: ReservationRequest) :
    SocketMessage<ReservationRequest, Rental>(
        MessageType.RESERVATION,
        MessageSubType.NEW_RESERVATION_PARKOFF,
        reservationRequest,
        timeout = FirebaseConfigHelper.otaInteractionsTimeout()
    ) {
    /**
     * The reply string is parsed into a Rental, the same result type as the park-on message.
     */
    override fun parseMessage(message: String) =
        serializer.fromJson<Rental>(
            message,
            object : TypeToken<Rental>() {}.type
        )
}

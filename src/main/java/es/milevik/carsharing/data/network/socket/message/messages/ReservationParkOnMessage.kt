/*
 * Sends a ReservationRequest under RESERVATION with subtype NEW_RESERVATION_PARKON, using
 * otaInteractionsTimeout() for its timeout, and reads the reply as a Rental.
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
 * The timeout expression runs inside the superclass constructor call, once for each new instance.
 */
class ReservationParkOnMessage(reservationRequest: ReservationRequest) :
    SocketMessage<ReservationRequest, Rental>(
        MessageType.RESERVATION,
        MessageSubType.NEW_RESERVATION_PARKON,
        reservationRequest,
        timeout = FirebaseConfigHelper.otaInteractionsTimeout()
    ) {
    /**
     * The reply text is mapped onto a Rental by the inherited serializer; changing that type also
     * means changing the second generic argument of the class.
     */
    override fun parseMessage(message: String) =
        serializer.fromJson<Rental>(
            message,
            object : TypeToken<Rental>() {}.type
        )
}

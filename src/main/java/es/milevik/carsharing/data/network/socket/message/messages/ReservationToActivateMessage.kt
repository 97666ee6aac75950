/*
 * Sends a ReservationRequest under RESERVATION/TO_ACTIVATE with the default timeout. The reply is
 * read as a Rental, the same result type that ReservationStatusMessage decodes.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.ReservationRequest
import es.milevik.carsharing.model.Rental

class ReservationToActivateMessage(reservationRequest: ReservationRequest) : SocketMessage<ReservationRequest, Rental>(
    MessageType.RESERVATION,
    MessageSubType.TO_ACTIVATE,
    data = reservationRequest
) {
    /**
     * The anonymous TypeToken subclass gives Gson the target type at runtime. For a plain class
     * like Rental, that type equals Rental::class.java.
     */
    override fun parseMessage(message: String): Rental =
            serializer.fromJson(message, object : TypeToken<Rental>() {}.type)
}

/*
 * Carries the same ReservationRequest payload and Rental reply as ReservationCreateMessage, but
 * with subtype CREATE_IGNORE_EXPIRE, so only the subtype tells the two apart on the socket.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.ReservationRequest
import es.milevik.carsharing.model.Rental

class ReservationCreateIgnoreExpireMessage(reservationRequest: ReservationRequest) :
    SocketMessage<ReservationRequest, Rental>(
        MessageType.RESERVATION,
        MessageSubType.CREATE_IGNORE_EXPIRE,
        reservationRequest
    ) {
    /**
     * The reply string becomes a Rental through the inherited serializer, exactly as in the plain
     * create message.
     */
    override fun parseMessage(message: String) =
        serializer.fromJson<Rental>(
            message,
            object : TypeToken<Rental>() {}.type
        )
}

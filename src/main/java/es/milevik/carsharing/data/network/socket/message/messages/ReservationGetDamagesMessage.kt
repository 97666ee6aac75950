/*
 * Asks for the damages tied to a CarToken under RESERVATION with subtype GET_DAMAGES and parses
 * the reply as a list of Damage objects.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.CarToken
import es.milevik.carsharing.model.Damage

class ReservationGetDamagesMessage(carToken: CarToken) :
    SocketMessage<CarToken, List<Damage>>(
        MessageType.RESERVATION,
        MessageSubType.GET_DAMAGES,
        carToken
    ) {
    /**
     * The anonymous TypeToken keeps the List<Damage> element type, which erasure would drop if
     * only a raw List class were passed, so each entry is built as a Damage.
     */
    override fun parseMessage(message: String) =
        serializer.fromJson<List<Damage>>(
            message,
            object : TypeToken<List<Damage>>() {}.type
        )
}

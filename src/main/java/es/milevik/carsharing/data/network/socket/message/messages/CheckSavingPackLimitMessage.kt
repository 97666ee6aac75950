/*
 * Sends a LocationId under CHECK / LIMIT_SAVINGPACK and maps the reply onto a SavingPackBuyLimit.
 * The request and reply types are fixed by the SocketMessage generic parameters, and the text is
 * not rewritten before parsing.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.LocationId

class CheckSavingPackLimitMessage(locationId: LocationId): SocketMessage<LocationId, SavingPackBuyLimit>(
    MessageType.CHECK,
    MessageSubType.LIMIT_SAVINGPACK,
    locationId
) {
    override fun parseMessage(message: String): SavingPackBuyLimit {
        val listType = object : TypeToken<SavingPackBuyLimit>() {}.type
        return serializer.fromJson(message, listType)
    }
}

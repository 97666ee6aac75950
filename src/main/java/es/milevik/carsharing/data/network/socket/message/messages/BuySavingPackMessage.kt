/*
 * Sends a BuySavingPack under SAVINGPACK / BUY and reads the reply as a single SavingPack. The
 * TypeToken gives the inherited serializer the full target type, and the reply text is mapped
 * without any rewriting.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.model.BuySavingPack
import es.milevik.carsharing.model.SavingPack

class BuySavingPackMessage(data: BuySavingPack): SocketMessage<BuySavingPack, SavingPack>(
    MessageType.SAVINGPACK,
    MessageSubType.BUY,
    data
) {
    override fun parseMessage(message: String): SavingPack {
        val listType = object : TypeToken<SavingPack>() {}.type
        return serializer.fromJson(message, listType)
    }
}

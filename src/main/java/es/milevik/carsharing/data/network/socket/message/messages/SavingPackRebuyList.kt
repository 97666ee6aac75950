/*
 * Lists saving packs for rebuy: a PAYMENT/LIST_CUSTOMER_BONUS_REBUY message with no payload, whose
 * reply is decoded into a list of SavingPackRebuyItem.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.model.SavingPackRebuyItem

class SavingPackRebuyList : SocketMessage<Any?, List<SavingPackRebuyItem>>(
    MessageType.PAYMENT,
    MessageSubType.LIST_CUSTOMER_BONUS_REBUY,
    data = null
) {
    /**
     * The reply must be a JSON array; the TypeToken keeps the element type so that each entry
     * becomes a SavingPackRebuyItem.
     */
    override fun parseMessage(message: String): List<SavingPackRebuyItem> {
        return serializer.fromJson(message, object : TypeToken<List<SavingPackRebuyItem>>() {}.type)
    }
}

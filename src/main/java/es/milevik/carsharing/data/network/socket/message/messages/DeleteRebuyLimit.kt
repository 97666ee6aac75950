/*
 * Removes a customer's bonus rebuy limit for a product: the constructor wraps the product id in a
 * DeleteRebuyLimitRequest sent under PAYMENT/DELETE_CUSTOMER_BONUS_REBUY.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage

/**
 * Callers pass only the raw id; for example, productId "p1" becomes DeleteRebuyLimitRequest("p1"),
 * which serializes as {"productId":"p1"}.
 */
internal class DeleteRebuyLimit(productId: String) :
    SocketMessage<DeleteRebuyLimitRequest, Empty>(
        MessageType.PAYMENT,
        MessageSubType.DELETE_CUSTOMER_BONUS_REBUY, DeleteRebuyLimitRequest(productId)) {

    override fun parseMessage(message: String): Empty {
        val type = object : TypeToken<Empty>() {}.type
        return serializer.fromJson(message, type)
    }
}

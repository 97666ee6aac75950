/*
 * Requests the bonus promotions available at a location: the LocationId goes out as the payload
 * under PROMOTION/AVAILABLE_BONUS_PROMO, and the reply text is decoded into a BonusListResponse.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.BonusListResponse
import es.milevik.carsharing.data.network.socket.model.LocationId

internal class CustomerBonusListMessage(locationId: LocationId) : SocketMessage<LocationId, BonusListResponse>(
    MessageType.PROMOTION,
    MessageSubType.AVAILABLE_BONUS_PROMO, locationId
) {

    override fun parseMessage(message: String): BonusListResponse? {
        // The anonymous TypeToken subclass yields the runtime Type handed to the inherited
        // serializer, and the decoded result is returned as nullable.
        val type = object : TypeToken<BonusListResponse>() {}.type
        return serializer.fromJson(message, type)
    }
}

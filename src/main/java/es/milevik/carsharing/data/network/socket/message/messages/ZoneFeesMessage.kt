/*
 * Fetches zone pricing for a location. The LocationId goes out under ZONES with the FEES_PP
 * subtype, and parseMessage reads the reply as a PricingWithZone.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.model.PricingWithZone

class ZoneFeesMessage(locationId: LocationId) :
    SocketMessage<LocationId, PricingWithZone>(
        MessageType.ZONES, MessageSubType.FEES_PP, locationId
    ) {
    /**
     * Returns whatever fromJson yields for the reply text, with the target type taken from the
     * TypeToken.
     */
    override fun parseMessage(message: String): PricingWithZone {
        return serializer.fromJson(message, object : TypeToken<PricingWithZone>() {}.type)
    }
}

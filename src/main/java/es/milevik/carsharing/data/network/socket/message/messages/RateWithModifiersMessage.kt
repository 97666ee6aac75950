/*
 * Requests the pricing plans for a LocationId on the APP channel with subtype
 * PRICING_PLANS_MODELS. The reply is decoded into a single RateWithModifier.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.model.RateWithModifier

class RateWithModifiersMessage(locationId: LocationId) : SocketMessage<LocationId, RateWithModifier>(
    messageType = MessageType.APP,
    messageSubType = MessageSubType.PRICING_PLANS_MODELS,
    data = locationId
) {

    /**
     * The inherited parser picks RateWithModifier from this return type.
     */
    override fun parseMessage(message: String): RateWithModifier = parseResultMessage(message)
}

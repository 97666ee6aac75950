/*
 * Gets the pricing plan for a location. The LocationId goes out under BILLING/GET_RATE_LOCATION,
 * and the reply becomes a PricingPlan from the app model package.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.model.PricingPlan

class BillingGetRateLocationMessage(locationId: LocationId) :
    SocketMessage<LocationId, PricingPlan>(
        messageType = MessageType.BILLING,
        messageSubType = MessageSubType.GET_RATE_LOCATION,
        data = locationId
    ) {
    /**
     * PricingPlan is an app model rather than a socket model, so the reply is decoded straight
     * into it with no mapping step.
     */
    override fun parseMessage(message: String): PricingPlan {
        return serializer.fromJson(message)
    }
}

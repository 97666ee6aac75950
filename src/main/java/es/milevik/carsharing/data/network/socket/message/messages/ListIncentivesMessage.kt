/*
 * Lists the incentives enabled for one location, end zones included. The LocationId goes out as a
 * BILLING message with subtype LIST_ENABLED_INCENTIVES_WITH_END_ZONES, and the reply is read back
 * as incentives.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.model.Incentive

class ListIncentivesMessage(locationId: LocationId) : SocketMessage<LocationId, ArrayList<Incentive>>(
    messageType = MessageType.BILLING,
    messageSubType = MessageSubType.LIST_ENABLED_INCENTIVES_WITH_END_ZONES,
    data = locationId
) {

    /**
     * Uses the list parser, as IncentiveDetailMessage does, because the reply holds a collection.
     */
    override fun parseMessage(message: String): ArrayList<Incentive> = parseListResultMessage(message)
}

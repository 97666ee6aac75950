/*
 * Asks the location channel for the vehicles of a given LocationId with subtype NEW_ASSETS. The
 * response is decoded straight into a list of Vehicle.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.model.Vehicle

class LocationNewAssetsMessage(locationId: LocationId) : SocketMessage<LocationId, List<Vehicle>>(
    messageType = MessageType.LOCATION,
    messageSubType = MessageSubType.NEW_ASSETS,
    data = locationId) {


    /**
     * The whole reply is decoded as List<Vehicle> through the single-result parser, with the type
     * inferred from the return type.
     */
    override fun parseMessage(message: String): List<Vehicle> = parseResultMessage(message)
}

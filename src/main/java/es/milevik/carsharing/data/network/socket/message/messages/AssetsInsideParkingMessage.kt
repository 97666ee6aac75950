/*
 * Fetches the vehicles inside a given parking. It sends the ParkId under PARK/GET_ASSETS_APP and
 * decodes the reply as a list of Vehicle.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.model.ParkId
import es.milevik.carsharing.model.Vehicle

class AssetsInsideParkingMessage(parkId: ParkId) :
    SocketMessage<ParkId, List<Vehicle>>(
        messageType = MessageType.PARK,
        messageSubType = MessageSubType.GET_ASSETS_APP,
        data = parkId
    ) {
    /**
     * The target is a generic List<Vehicle>, yet unlike the profile payment deletion reply no
     * explicit TypeToken is passed here.
     */
    override fun parseMessage(message: String): List<Vehicle> {
        return serializer.fromJson(message)
    }
}

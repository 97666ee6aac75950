/*
 * Sends a LocationId under CARCLUB / LIST_PARK_SERVICES and reads the reply as a list of Parking.
 * The reply must be a JSON array for this mapping to succeed.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.model.Parking

class CarClubListParkServicesMessage(locationId: LocationId): SocketMessage<LocationId, List<Parking>>(
    MessageType.CARCLUB,
    MessageSubType.LIST_PARK_SERVICES,
    locationId
) {
    override fun parseMessage(message: String): List<Parking> {
        // The anonymous TypeToken subclass keeps Parking as the element type, which a plain List
        // class would lose to erasure.
        val listType = object : TypeToken<List<Parking>>() {}.type
        return serializer.fromJson(message, listType)
    }
}

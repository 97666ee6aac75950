/*
 * Sends a LocationId under CARCLUB / GET_ZONES_IN_LOCATION and parses the reply, which is expected
 * to be a JSON array, into a list of Zone.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.model.Zone

class CarClubListZonesMessage(locationId: LocationId): SocketMessage<LocationId, List<Zone>>(
    MessageType.CARCLUB,
    MessageSubType.GET_ZONES_IN_LOCATION,
    locationId
) {
    override fun parseMessage(message: String): List<Zone> {
        // The TypeToken carries List<Zone> together with its element type, so each array entry is
        // mapped to a Zone.
        val listType = object : TypeToken<List<Zone>>() {}.type
        return serializer.fromJson(message, listType)
    }
}

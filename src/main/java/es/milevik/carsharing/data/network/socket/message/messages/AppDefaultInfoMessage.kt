/*
 * Requests default app information for one location. The LocationId is sent as data under
 * APP/DEFAULT_INFO, and the reply is decoded into an AppDefaultInfo.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.AppDefaultInfo
import es.milevik.carsharing.data.network.socket.model.LocationId

class AppDefaultInfoMessage(locationId: LocationId) :
    SocketMessage<LocationId, AppDefaultInfo>(
        messageType = MessageType.APP,
        messageSubType = MessageSubType.DEFAULT_INFO,
        data = locationId
    ) {
    /**
     * The decoded type must match the second generic argument, AppDefaultInfo, or the override no
     * longer fits.
     */
    override fun parseMessage(message: String): AppDefaultInfo {
        return serializer.fromJson(message)
    }
}

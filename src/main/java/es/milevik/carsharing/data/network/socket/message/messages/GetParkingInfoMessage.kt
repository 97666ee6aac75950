/*
 * Sends a ParkId under the PARK type and GET_PARK_DESC subtype, and decodes the reply text into
 * ParkingInfo. The base SocketMessage keeps the type, subtype and payload. parseMessage supplies
 * only the Gson decoding through a TypeToken.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.model.ParkId
import es.milevik.carsharing.model.ParkingInfo

class GetParkingInfoMessage(
    parkId: ParkId
) : SocketMessage<ParkId, ParkingInfo>(
    messageType = MessageType.PARK,
    messageSubType = MessageSubType.GET_PARK_DESC,
    data = parkId
) {
    override fun parseMessage(message: String) = serializer.fromJson<ParkingInfo>(message, object : TypeToken<ParkingInfo>() {}.type)
}

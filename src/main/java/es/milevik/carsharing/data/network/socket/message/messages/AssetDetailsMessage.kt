/*
 * Asks for the details of one vehicle identified by its CarToken, sent under ASSET/DETAILS. The
 * reply text is decoded into an AssetDetailsResponse.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.AssetDetailsResponse
import es.milevik.carsharing.data.network.socket.model.CarToken

class AssetDetailsMessage(carToken: CarToken) : SocketMessage<CarToken, AssetDetailsResponse>(
    messageType = MessageType.ASSET,
    messageSubType = MessageSubType.DETAILS,
    data = carToken
) {
    /**
     * Only decoding lives here, because the type pair and the request payload are fixed by the
     * constructor call above.
     */
    override fun parseMessage(message: String): AssetDetailsResponse {
        return serializer.fromJson(message)
    }
}

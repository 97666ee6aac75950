/*
 * Asks the reservation channel for a new key under subtype INVERS_NEW_KEY. The reply is decoded
 * into BluetoothData.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.model.BluetoothData

/**
 * Typed on Empty with null data, so the request carries no payload and only type and subtype
 * identify it.
 */
class InversNewKeyMessage : SocketMessage<Empty, BluetoothData>(
    messageType = MessageType.RESERVATION,
    messageSubType = MessageSubType.INVERS_NEW_KEY,
    data = null
) {
    override fun parseMessage(message: String): BluetoothData {
        return parseResultMessage(message)
    }
}

/*
 * Asks for one parking's static data. The constructor keeps only the parking's id and wraps it in
 * Params, which is sent under PARK with the GET_STATIC_PARK_T subtype. parseMessage then reads the
 * reply as a ParkingDataTemplate.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import com.google.gson.annotations.SerializedName
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.ParkingDataTemplate
import es.milevik.carsharing.model.Parking

class StaticParkingInfoMessage(parking: Parking) :
    SocketMessage<StaticParkingInfoMessage.Params, ParkingDataTemplate>(
        MessageType.PARK, MessageSubType.GET_STATIC_PARK_T, Params(parking.id)
    ) {
    override fun parseMessage(message: String): ParkingDataTemplate =
        serializer.fromJson(message, object : TypeToken<ParkingDataTemplate>() {}.type)

    /**
     * This is the only payload sent, and it serializes to an object with a single parkId field.
     */
    data class Params(
        @SerializedName("parkId") val parkId: String,
    )
}

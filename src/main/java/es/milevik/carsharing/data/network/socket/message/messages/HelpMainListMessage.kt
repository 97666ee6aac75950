/*
 * Asks for the main help list with a HELP / MAIN_LIST message and reads the reply as a JSON array
 * of HelpMainItem. The data it sends wraps the location id string together with app set to true.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.model.HelpMainItem

/**
 * The constructor unwraps LocationId into its plain string, so the payload carries locationId and
 * app: true rather than the LocationId object itself.
 */
class HelpMainListMessage(locationId: LocationId) :
    SocketMessage<HelpMainListMessage.Params, List<HelpMainItem>>(
        messageType = MessageType.HELP,
        messageSubType = MessageSubType.MAIN_LIST,
        data = Params(locationId.locationId, true)
    ) {

    override fun parseMessage(message: String): List<HelpMainItem> {
        val type = object : TypeToken<List<HelpMainItem>>() {}.type
        return serializer.fromJson(message, type)
    }

    data class Params(
        @SerializedName("locationId")
        val locationId: String,
        @SerializedName("app")
        val app: Boolean
    )
}

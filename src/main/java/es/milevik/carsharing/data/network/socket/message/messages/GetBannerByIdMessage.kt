/*
 * Requests one publicity banner by its string id under the PUBLICITY_BANNER type and GET subtype,
 * and reads the reply as a MapPubBanner. The constructor wraps the bare id in an input object
 * before handing it to the base class.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.MapPubBanner

class GetBannerByIdMessage(
    id: String
) : SocketMessage<GetBannerByIdMessage.GetBannerByIdInput, MapPubBanner>(
    messageType = MessageType.PUBLICITY_BANNER,
    messageSubType = MessageSubType.GET,
    data = GetBannerByIdInput(id = id)
) {

    override fun parseMessage(message: String) = serializer.fromJson<MapPubBanner>(message, object : TypeToken<MapPubBanner>() {}.type)

    /**
     * Gives the payload an object shape whose single field Gson writes under the "id" key, rather
     * than sending the id as a bare string.
     */
    data class GetBannerByIdInput(
        @SerializedName("id")
        val id: String
    )
}

/*
 * Fetches the secondary help items under a given parent with a HELP/SEC_LIST message. Its Params
 * payload is built from parentId with the app flag fixed to true, and the reply is decoded into a
 * list of SecondaryHelpItem.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.model.SecondaryHelpItem

class SecondaryListMessage(parentId: String) : SocketMessage<SecondaryListMessage.Params, List<SecondaryHelpItem>>(
    MessageType.HELP,
    MessageSubType.SEC_LIST,
    data = Params(parentId, true)
) {
    override fun parseMessage(message: String): List<SecondaryHelpItem> {
        val responseType = object : TypeToken<List<SecondaryHelpItem>>() {}.type
        return serializer.fromJson(message, responseType)
    }

    /**
     * With Gson, parentId "42" is written as {"parentId":"42","app":true}. The SerializedName
     * values keep these JSON keys fixed even if the properties are renamed.
     */
    data class Params(
            @SerializedName("parentId") val parentId: String,
            @SerializedName("app") val app: Boolean
    )
}

/*
 * Sends no payload, under the CUSTOMER type and GET_USER_FEE_PROCESSED_AND_VALUE subtype, and
 * decodes the reply as a GetRegFeeProcessedResponse.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage

class GetRegFeeProcessedMessage :
    SocketMessage<Any, Any>(
        messageType = MessageType.CUSTOMER,
        messageSubType = MessageSubType.GET_USER_FEE_PROCESSED_AND_VALUE,
        data = null,
    ) {

    /**
     * The class's generic types are Any, so this override narrows its own return type to
     * GetRegFeeProcessedResponse.
     */
    override fun parseMessage(message: String): GetRegFeeProcessedResponse {
        return serializer.fromJson(message, object : TypeToken<GetRegFeeProcessedResponse>() {}.type)
    }
}

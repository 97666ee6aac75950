/*
 * Sends a GetFeesRequest under the BILLING type and LIST_ADDITIONAL_FEES_APP subtype, and reads
 * the reply text back as an AdditionalFeesResult through the inherited serializer.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.AdditionalFeesResult
import es.milevik.carsharing.data.network.socket.model.GetFeesRequest

class GetAdditionalFeesMessage(
    request: GetFeesRequest
) : SocketMessage<GetFeesRequest, AdditionalFeesResult>(
    messageType = MessageType.BILLING,
    messageSubType = MessageSubType.LIST_ADDITIONAL_FEES_APP,
    data = request
) {
    /**
     * The anonymous TypeToken subclass captures the full result type, so Gson knows which class to
     * build from the JSON text.
     */
    override fun parseMessage(message: String) = serializer.fromJson<AdditionalFeesResult>(message, object : TypeToken<AdditionalFeesResult>() {}.type)
}

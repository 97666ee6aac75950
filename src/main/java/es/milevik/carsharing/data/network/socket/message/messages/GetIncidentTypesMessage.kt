/*
 * Asks for incident types with no payload, under the CARCLUB type and GET_INCIDENT_TYPES subtype.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.IncidentTypeResponse

class GetIncidentTypesMessage:
    SocketMessage<Any, Any>(
        messageType = MessageType.CARCLUB,
        messageSubType = MessageSubType.GET_INCIDENT_TYPES,
        data = null
    ) {
    /**
     * The reply is a JSON array decoded as a List of IncidentTypeResponse. The generic result type
     * is declared as Any, so a caller would need a cast to use the list.
     */
    override fun parseMessage(message: String) = serializer.fromJson<List<IncidentTypeResponse>>(message, object : TypeToken<List<IncidentTypeResponse>>() {}.type)
}

/*
 * Wraps an incident report as an outgoing socket request tagged INCIDENT/ADD_REPORT, and reads the
 * reply back as a plain String rather than a model object.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.IncidentReport

class AddIncidentReportMessage(incidentReport: IncidentReport) :
    SocketMessage<IncidentReport, String>(
        messageType = MessageType.INCIDENT,
        messageSubType = MessageSubType.ADD_REPORT,
        data = incidentReport
    ) {
    /**
     * The second type argument of SocketMessage fixes this return type, so the raw reply is
     * decoded as a String.
     */
    override fun parseMessage(message: String): String {
        return serializer.fromJson(message)
    }
}

/*
 * Builds the socket request that opens a help-system ticket: the HelpSystemTicket goes out as the
 * payload of an OPEN message with subtype TICKET_CLIENT, and the reply text becomes a
 * ResultHelpSystemTicket.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.HelpSystemTicket
import es.milevik.carsharing.data.network.socket.model.ResultHelpSystemTicket

class HelpSystemCreateTicketMessage(message: HelpSystemTicket) : SocketMessage<HelpSystemTicket, ResultHelpSystemTicket>(
    messageType = MessageType.OPEN,
    messageSubType = MessageSubType.TICKET_CLIENT,
    data = message
) {

    /**
     * The inherited single-object parser infers its target type from the declared return type, so
     * changing that type changes what the reply is decoded into.
     */
    override fun parseMessage(message: String): ResultHelpSystemTicket = parseResultMessage(message)

}

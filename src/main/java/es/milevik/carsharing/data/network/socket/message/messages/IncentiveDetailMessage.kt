/*
 * Requests incentive details from the billing channel. The IncentiveDetailParams are sent with
 * subtype GET_INCENTIVE_DETAILS, and the reply is read as a list of Incentive.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.model.Incentive
import es.milevik.carsharing.model.IncentiveDetailParams

class IncentiveDetailMessage(ids: IncentiveDetailParams) : SocketMessage<IncentiveDetailParams, ArrayList<Incentive>>(
    messageType = MessageType.BILLING,
    messageSubType = MessageSubType.GET_INCENTIVE_DETAILS,
    data = ids
) {

    /**
     * The list parser is used because the reply holds several incentives rather than one object.
     */
    override fun parseMessage(message: String): ArrayList<Incentive> = parseListResultMessage(message)
}

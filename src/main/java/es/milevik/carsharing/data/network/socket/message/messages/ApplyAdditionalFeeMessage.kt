/*
 * Sends an ApplyAdditionalFeeRequest under BILLING/APPLY_ADDITIONAL_FEES and decodes the reply
 * into an AdditionalFee.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.AdditionalFee
import es.milevik.carsharing.data.network.socket.model.ApplyAdditionalFeeRequest

/**
 * BILLING is shared with the claim-bonus, rate and invoice messages, so only the subtype tells
 * these requests apart.
 */
class ApplyAdditionalFeeMessage(request: ApplyAdditionalFeeRequest) :
    SocketMessage<ApplyAdditionalFeeRequest, AdditionalFee>(
        messageType = MessageType.BILLING,
        messageSubType = MessageSubType.APPLY_ADDITIONAL_FEES,
        data = request
    ) {
    override fun parseMessage(message: String): AdditionalFee {
        return serializer.fromJson(message)
    }
}

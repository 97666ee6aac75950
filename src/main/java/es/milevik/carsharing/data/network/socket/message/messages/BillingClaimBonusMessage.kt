/*
 * Claims a generated bonus. The ClaimBonus payload goes out under BILLING/CLAIM_GENERATED_BONUS,
 * and the reply is read into a ResultClaimBonus.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.ClaimBonus
import es.milevik.carsharing.data.network.socket.model.ResultClaimBonus

class BillingClaimBonusMessage(claimBonus: ClaimBonus) :
    SocketMessage<ClaimBonus, ResultClaimBonus>(
        messageType = MessageType.BILLING,
        messageSubType = MessageSubType.CLAIM_GENERATED_BONUS,
        data = claimBonus
    ) {
    /**
     * The raw reply text is passed to the inherited serializer unchanged, with no pre-processing.
     */
    override fun parseMessage(message: String): ResultClaimBonus {
        return serializer.fromJson(message)
    }
}

/*
 * Charges the registration fee for a customer. The CustomerCode goes out on the PAYMENT channel
 * with subtype CHARGE_REG_FEE, and the reply is read as ChargeRegFeeResponse.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage

/**
 * CustomerCode and ChargeRegFeeResponse have no imports, so they resolve from this same package.
 */
class PaymentChargeRegFeeMessage(data: CustomerCode) : SocketMessage<CustomerCode, ChargeRegFeeResponse>(
    MessageType.PAYMENT,
    MessageSubType.CHARGE_REG_FEE,
    data
) {
    override fun parseMessage(message: String): ChargeRegFeeResponse = super.parseResultMessage(message)
}

/*
 * Flattens an add-payment-method event into a Bundle tagged with the payment/add-payment car-flow
 * id.
 */
package es.milevik.carsharing.analytics.model

import android.os.Bundle
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType

fun AddPaymentMethodCarFlowEventData.asBundle(): Bundle {
    val eventType = MessageType.PAYMENT
    val subType = MessageSubType.ADD_PAYMENT
    val id = "${eventType}/${subType}"
    val bundle = Bundle()
    bundle.putString("origin", origin)
    bundle.putString("carflow", id)
    // An empty customer code becomes the text "null".
    bundle.putString("user_id",
        if (this.customerCode.isNotEmpty()) this.customerCode else "null")
    bundle.putString("cardType", cardType)
    // The "error" key is added only when error is set.
    this.error?.let { bundle.putString("error", it) }
    return bundle
}

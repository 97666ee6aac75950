/*
 * Holds the customer code, card's last four digits and optional error of a payment-method
 * deletion, and packs them into an analytics Bundle.
 */
package es.milevik.carsharing.analytics.model

import android.os.Bundle
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType

data class DeletePaymentCarFlowEventData(
    val customerCode: String,
    val lastFourDigits: String,
    val error: String? = null
)

fun DeletePaymentCarFlowEventData.asBundle(): Bundle = Bundle().apply {
    putString("carflow", "${MessageType.PAYMENT}/${MessageSubType.DELETE_METHOD}")
    /**
     * An empty customer code is sent as the text "null".
     */
    putString("user_id", customerCode.ifEmpty { "null" })
    putString("last_four_digits", lastFourDigits)

    /**
     * With a null error, the error key is left out.
     */
    error?.let {
        putString("error", it)
    }
}

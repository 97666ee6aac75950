/*
 * Builds the Bundle for a payment-method switch event, tagging it with a fixed carflow value.
 */
package es.milevik.carsharing.analytics.model

import android.os.Bundle
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType

data class SwitchPaymentCarFlowEventData(
    val customerCode: String,
    val lastFourDigits: String,
    val error: String? = null
)

fun SwitchPaymentCarFlowEventData.asBundle(): Bundle {
    return Bundle().apply {
        // Carflow joins the payment type and switch subtype string forms with a slash.
        putString("carflow", "${MessageType.PAYMENT}/${MessageSubType.SWITCH_METHODS}")
        putString("user_id", if (customerCode.isEmpty()) "null" else customerCode)
        putString("last_four_digits", lastFourDigits)
        // The error key is present only when an error was given.
        error?.let { putString("error", error) }
    }
}

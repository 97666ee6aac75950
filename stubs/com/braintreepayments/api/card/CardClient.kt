// Stand-in for Braintree v5 card tokenization (com.braintreepayments.api:card 5.x, not served):
// the card gateway is a billing service, so the stand-in reaches no gateway. It checks the card
// as the gateway would (a client token, a number that passes the Luhn check, a month, a year and a
// CVV) and tokenizes a valid card into a new nonce, locally; the answer comes at once.
package com.braintreepayments.api.card

import android.content.Context
import java.util.UUID

class CardClient(context: Context, private val authorization: String) {

    fun tokenize(card: Card, callback: (CardResult) -> Unit) {
        val number = card.number.orEmpty()
        val error = when {
            authorization.isBlank() -> "No client token"
            !isValidNumber(number) -> "Credit card number is invalid"
            card.expirationMonth?.toIntOrNull() !in 1..12 -> "Expiration month is invalid"
            card.expirationYear.orEmpty().let { !it.all(Char::isDigit) || it.length !in setOf(2, 4) } ->
                "Expiration year is invalid"
            card.cvv.orEmpty().let { !it.all(Char::isDigit) || it.length !in 3..4 } -> "CVV is invalid"
            else -> null
        }
        callback(
            if (error != null) CardResult.Failure(Exception(error))
            else CardResult.Success(CardNonce(UUID.randomUUID().toString()))
        )
    }

    private fun isValidNumber(number: String): Boolean {
        if (number.length !in 12..19 || !number.all(Char::isDigit)) return false
        val sum = number.reversed().mapIndexed { i, c ->
            val d = c - '0'
            if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d
        }.sum()
        return sum % 10 == 0
    }
}

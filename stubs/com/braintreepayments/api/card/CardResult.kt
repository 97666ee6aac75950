// Stand-in for Braintree v5 card tokenization (com.braintreepayments.api:card 5.x, not served):
// the outcome of tokenizing a card.
package com.braintreepayments.api.card

sealed class CardResult {
    class Success(val nonce: CardNonce) : CardResult()
    class Failure(val error: Exception) : CardResult()
}

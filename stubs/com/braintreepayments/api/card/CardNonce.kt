// Stand-in for Braintree v5 card tokenization (com.braintreepayments.api:card 5.x, not served):
// the one-time nonce a card is tokenized into.
package com.braintreepayments.api.card

class CardNonce(val string: String)

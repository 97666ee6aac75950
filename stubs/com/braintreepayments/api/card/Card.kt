// Stand-in for Braintree v5 card tokenization (com.braintreepayments.api:card 5.x, not served):
// the card fields the app fills in before tokenizing.
package com.braintreepayments.api.card

class Card {
    var number: String? = null
    var cardholderName: String? = null
    var expirationMonth: String? = null
    var expirationYear: String? = null
    var cvv: String? = null
}

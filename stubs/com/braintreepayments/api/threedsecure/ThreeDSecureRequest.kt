// Stand-in for Braintree v5 3-D Secure (com.braintreepayments.api:three-d-secure 5.x, not served):
// what the app asks 3-D Secure to verify: the card nonce and amount, and the cardholder's data.
package com.braintreepayments.api.threedsecure

class ThreeDSecureRequest {
    var nonce: String? = null
    var amount: String? = null
    var email: String? = null
    var mobilePhoneNumber: String? = null
    var billingAddress: ThreeDSecurePostalAddress? = null
    var additionalInformation: ThreeDSecureAdditionalInformation? = null
    internal var challengeRequested = false
        private set

    fun setChallengeRequested(challengeRequested: Boolean) {
        this.challengeRequested = challengeRequested
    }
}

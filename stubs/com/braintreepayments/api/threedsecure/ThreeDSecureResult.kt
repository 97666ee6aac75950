// Stand-in for Braintree v5 3-D Secure (com.braintreepayments.api:three-d-secure 5.x, not served):
// the outcome of tokenizing a finished challenge.
package com.braintreepayments.api.threedsecure

sealed class ThreeDSecureResult {
    class Success(val nonce: ThreeDSecureNonce) : ThreeDSecureResult()
    class Failure(val error: Exception) : ThreeDSecureResult()
    object Cancel : ThreeDSecureResult()
}

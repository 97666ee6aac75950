// Stand-in for Braintree v5 3-D Secure (com.braintreepayments.api:three-d-secure 5.x, not served):
// the answer to a 3-D Secure request: the challenge is ready to launch, or was not required and
// the verified nonce is there, or the request failed.
package com.braintreepayments.api.threedsecure

sealed class ThreeDSecurePaymentAuthRequest {
    class ReadyToLaunch internal constructor() : ThreeDSecurePaymentAuthRequest()
    class LaunchNotRequired(val nonce: ThreeDSecureNonce) : ThreeDSecurePaymentAuthRequest()
    class Failure(val error: Exception) : ThreeDSecurePaymentAuthRequest()
}

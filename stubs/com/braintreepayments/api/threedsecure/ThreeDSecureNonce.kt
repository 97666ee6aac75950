// Stand-in for Braintree v5 3-D Secure (com.braintreepayments.api:three-d-secure 5.x, not served):
// the nonce 3-D Secure answers with, and the status of its verification.
package com.braintreepayments.api.threedsecure

class ThreeDSecureNonce(val string: String, val threeDSecureInfo: ThreeDSecureInfo)

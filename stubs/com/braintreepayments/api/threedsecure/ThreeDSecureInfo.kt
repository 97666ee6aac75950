// Stand-in for Braintree v5 3-D Secure (com.braintreepayments.api:three-d-secure 5.x, not served):
// the 3-D Secure status a verified nonce carries.
package com.braintreepayments.api.threedsecure

class ThreeDSecureInfo(val status: String)

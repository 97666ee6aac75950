// Stand-in for Braintree v5 3-D Secure (com.braintreepayments.api:three-d-secure 5.x, not served):
// the additional risk data the app sends with a 3-D Secure request.
package com.braintreepayments.api.threedsecure

class ThreeDSecureAdditionalInformation {
    var shippingAddress: ThreeDSecurePostalAddress? = null
    var ipAddress: String? = null
}

// Stand-in for Braintree v5 3-D Secure (com.braintreepayments.api:three-d-secure 5.x, not served):
// the address fields the app sends with a 3-D Secure request.
package com.braintreepayments.api.threedsecure

class ThreeDSecurePostalAddress {
    var givenName: String? = null
    var surname: String? = null
    var phoneNumber: String? = null
}

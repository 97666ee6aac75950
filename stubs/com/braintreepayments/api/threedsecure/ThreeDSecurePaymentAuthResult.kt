// Stand-in for Braintree v5 3-D Secure (com.braintreepayments.api:three-d-secure 5.x, not served):
// what the finished challenge hands back, for ThreeDSecureClient.tokenize.
package com.braintreepayments.api.threedsecure

class ThreeDSecurePaymentAuthResult internal constructor()

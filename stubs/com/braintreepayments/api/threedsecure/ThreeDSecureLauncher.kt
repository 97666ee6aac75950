// Stand-in for Braintree v5 3-D Secure (com.braintreepayments.api:three-d-secure 5.x, not served):
// launches the cardholder's challenge. There is no issuer to show, so the challenge finishes at
// once; its result is posted to the main thread, as a result would come back from the challenge
// screen.
package com.braintreepayments.api.threedsecure

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment

/**
 * The fragment goes unused in this stub, unlike Braintree, whose launcher registers its challenge
 * screen with it.
 */
class ThreeDSecureLauncher(
    fragment: Fragment,
    private val callback: (ThreeDSecurePaymentAuthResult) -> Unit,
) {

    fun launch(paymentAuthRequest: ThreeDSecurePaymentAuthRequest.ReadyToLaunch) {
        Handler(Looper.getMainLooper()).post {
            callback(ThreeDSecurePaymentAuthResult())
        }
    }
}

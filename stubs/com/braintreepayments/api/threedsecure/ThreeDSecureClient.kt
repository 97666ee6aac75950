// Stand-in for Braintree v5 3-D Secure (com.braintreepayments.api:three-d-secure 5.x, not served):
// the card gateway is a billing service, so the stand-in reaches no gateway or issuer. A request
// needs a client token, a nonce and an amount; a requested challenge is handed to the launcher,
// otherwise the verified nonce is answered at once. Every verification answers with
// authenticationStatus: not authenticated unless a test sets it. Answers come at once.
package com.braintreepayments.api.threedsecure

import android.content.Context
import java.util.UUID

class ThreeDSecureClient(context: Context, private val authorization: String) {

    companion object {
        /** For tests only: the 3-D Secure status that verifications answer with. */
        @JvmStatic
        var authenticationStatus = "authenticate_failed"
    }

    fun createPaymentAuthRequest(
        context: Context,
        request: ThreeDSecureRequest,
        callback: (ThreeDSecurePaymentAuthRequest) -> Unit,
    ) {
        callback(
            when {
                authorization.isBlank() -> ThreeDSecurePaymentAuthRequest.Failure(Exception("No client token"))
                request.nonce.isNullOrBlank() -> ThreeDSecurePaymentAuthRequest.Failure(Exception("A nonce is required"))
                request.amount?.toBigDecimalOrNull() == null ->
                    ThreeDSecurePaymentAuthRequest.Failure(Exception("An amount is required"))
                request.challengeRequested -> ThreeDSecurePaymentAuthRequest.ReadyToLaunch()
                else -> ThreeDSecurePaymentAuthRequest.LaunchNotRequired(verifiedNonce())
            }
        )
    }

    /**
     * The auth result is ignored here, so this stub never answers Cancel or a failed challenge.
     * Braintree, unlike it, reads the challenge's outcome from that result.
     */
    fun tokenize(paymentAuthResult: ThreeDSecurePaymentAuthResult, callback: (ThreeDSecureResult) -> Unit) {
        callback(
            if (authorization.isBlank()) ThreeDSecureResult.Failure(Exception("No client token"))
            else ThreeDSecureResult.Success(verifiedNonce())
        )
    }

    private fun verifiedNonce() = ThreeDSecureNonce(UUID.randomUUID().toString(), ThreeDSecureInfo(authenticationStatus))
}

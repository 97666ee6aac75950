// Stand-in for Stripe's PaymentConfiguration (Stripe's payment sheet closure is not served: play-services-wallet):
// only the member the app calls; there is no Stripe account behind it, so the key is not used.
package com.stripe.android

import android.content.Context

class PaymentConfiguration private constructor() {
    companion object {
        /**
         * Unlike Stripe, the key is not stored.
         */
        @JvmStatic
        fun init(context: Context, publishableKey: String) {
        }
    }
}

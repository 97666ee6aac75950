// Stand-in for Stripe's PaymentSheet (Stripe's payment sheet closure is not served: play-services-wallet).
// A plain payment stand-in: no sheet is shown and no card is taken; presenting answers Canceled
// unless a test's own call has set nextResult.
package com.stripe.android.paymentsheet

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment

fun interface PaymentSheetResultCallback {
    fun onPaymentSheetResult(paymentSheetResult: PaymentSheetResult)
}

class PaymentSheet private constructor(private val callback: PaymentSheetResultCallback) {

    constructor(activity: ComponentActivity, callback: PaymentSheetResultCallback) : this(callback)

    constructor(fragment: Fragment, callback: PaymentSheetResultCallback) : this(callback)

    fun presentWithSetupIntent(setupIntentClientSecret: String) {
        val result = nextResult
        nextResult = PaymentSheetResult.Canceled
        callback.onPaymentSheetResult(result)
    }

    companion object {
        /** The answer of the next presentation; a test sets it, it falls back to Canceled after use. */
        @JvmStatic
        var nextResult: PaymentSheetResult = PaymentSheetResult.Canceled
    }
}

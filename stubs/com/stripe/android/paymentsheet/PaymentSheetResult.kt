// Stand-in for Stripe's PaymentSheetResult (Stripe's payment sheet closure is not served): the three results the app handles.
package com.stripe.android.paymentsheet

sealed class PaymentSheetResult {
    object Completed : PaymentSheetResult()
    object Canceled : PaymentSheetResult()
    data class Failed(val error: Throwable) : PaymentSheetResult()
}

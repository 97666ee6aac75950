// Stand-in for Stripe's PaymentSheet (Stripe's payment sheet closure is not served: play-services-wallet).
// A plain payment stand-in: no sheet is shown; presenting confirms the setup intent at the gateway
// stand-in (the backend's v1/setup_intents route, reached through the carsharing.host setting) and
// answers Completed when the gateway accepts it, else Failed.
package com.stripe.android.paymentsheet

import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import es.milevik.carsharing.data.network.HostSetting
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

fun interface PaymentSheetResultCallback {
    fun onPaymentSheetResult(paymentSheetResult: PaymentSheetResult)
}

class PaymentSheet private constructor(private val callback: PaymentSheetResultCallback) {

    constructor(activity: ComponentActivity, callback: PaymentSheetResultCallback) : this(callback)

    constructor(fragment: Fragment, callback: PaymentSheetResultCallback) : this(callback)

    fun presentWithSetupIntent(setupIntentClientSecret: String) {
        // Unlike Stripe, no sheet is shown and the user cannot cancel, so Canceled never comes;
        // the part of the client secret before "_secret" is taken as the setup intent id.
        thread {
            val result = runCatching {
                val id = setupIntentClientSecret.substringBefore("_secret")
                val connection = URL(HostSetting.url("https://api.stripe.example/v1/setup_intents/$id/confirm")).openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.outputStream.use { it.write("client_secret=$setupIntentClientSecret".toByteArray()) }
                connection.responseCode.also { connection.disconnect() }
            }.fold({ if (it == 200) PaymentSheetResult.Completed else PaymentSheetResult.Failed(Exception("Setup intent declined ($it)")) },
                { PaymentSheetResult.Failed(it) })
            Handler(Looper.getMainLooper()).post { callback.onPaymentSheetResult(result) }
        }
    }
}

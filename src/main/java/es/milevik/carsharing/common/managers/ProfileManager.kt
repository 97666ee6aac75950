/*
 * Fetches the user's stored card, the Stripe client secret and a Worldpay page URL through a new
 * use case per call, and turns each Result into a plain value: null for the card, an empty string
 * for the secret and a Boolean for Worldpay. getGlideCreditCard chooses between a single fetch and
 * a retrying fetch. addWorldpayCard adds the locale and return URLs to the page URL before opening
 * it. A current payment method is also held and exposed read-only.
 */
package es.milevik.carsharing.common.managers

import android.content.Context
import android.net.Uri
import es.milevik.carsharing.common.helpers.launchUrl
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.glide.model.GlideCreditCard
import es.milevik.carsharing.usecases.glide.GetGlideCreditCardUseCase
import es.milevik.carsharing.usecases.glide.GetStripeSecretUseCase
import es.milevik.carsharing.usecases.glide.GetWorldpayUrlUseCase
import java.util.Locale
import kotlinx.coroutines.delay

object ProfileManager {

    private const val MAX_ATTEMPTS = 5

    /**
     * With force set, an empty card lookup is retried; otherwise a single failed lookup gives null
     * at once.
     */
    suspend fun getGlideCreditCard(force: Boolean = false): GlideCreditCard? {
        return if (force)
            forceGetGlideCreditCard()
        else
            getCreditCard()
    }

    // Retries once a second until a card is returned or the attempts run out
    suspend fun forceGetGlideCreditCard(
        delay: Long = 0,
        attempt: Int = 0
    ): GlideCreditCard? {
        if (delay > 0)
            delay(delay)

        val card = getCreditCard()

        // Attempt 0 is the first call, so with MAX_ATTEMPTS 5 there are at most six fetches and
        // five one-second waits. The call at attempt 5 returns its result whether or not it is
        // null.
        return if (card == null && attempt < MAX_ATTEMPTS)
            forceGetGlideCreditCard(1000, attempt + 1)
        else
            card
    }

    private suspend fun getCreditCard(): GlideCreditCard? {
        val ggccuc = GetGlideCreditCardUseCase()

        // Every non-success result is folded into null, so callers cannot tell a missing card from
        // a failed request.
        return when (val result = ggccuc.getCreditCard()) {
            is Result.Success -> result.data
            else -> null
        }
    }

    suspend fun getStripeSecret(): String {
        val gssuc = GetStripeSecretUseCase()

        // A failure gives an empty string instead of a secret, which callers must check for.
        return when (val result = gssuc.getStripeSecret()) {
            is Result.Success -> result.data.clientSecret
            else -> ""
        }

    }

    private fun getReturnUrl(base: String, source: Source): String {
        // The source name is lowercased and put before the base, so MAP with worldpay_success
        // gives the path map_worldpay_success.
        return "https://app.example/${source.name.lowercase()}_${base}"
    }

    suspend fun addWorldpayCard(context: Context, source: Source): Boolean {
        val gwuuc = GetWorldpayUrlUseCase()

        return when (val result = gwuuc.getWorldpayUrl()) {
            is Result.Success -> {
                val returnUrlSuccess = getReturnUrl("worldpay_success", source)
                val returnUrlError = getReturnUrl("worldpay_error", source)
                val returnUrlCancel = getReturnUrl("worldpay_cancel", source)

                // Country and language come from the default locale at call time. The three return
                // URLs tell the payment page where to send the user for each outcome, each tagged
                // with the calling source.
                val url = Uri.parse(result.data.url).buildUpon().apply {
                    appendQueryParameter("country", Locale.getDefault().country)
                    appendQueryParameter("language", Locale.getDefault().language)
                    appendQueryParameter("successURL", returnUrlSuccess)
                    appendQueryParameter("errorURL", returnUrlError)
                    appendQueryParameter("cancelURL", returnUrlCancel)
                }.build().toString()

                // The flag passed to launchUrl is true only when the source is BOOKING.
                launchUrl(
                    context,
                    url,
                    source == Source.BOOKING
                )
                // True means the page was opened, not that a card was added.
                true
            }
            else -> {
                Logger.e("addWorldpayCard", result.toString())
                false
            }
        }
    }


    enum class Source {
        MAP, BOOKING, DEFAULT
    }

    /**
     * The payment method the edit screen shows; null until one is chosen.
     */
    private var currentMyMethodPayment: es.milevik.carsharing.model.MyMethodPayments? = null

    fun getCurrentMyMethodPayment() = currentMyMethodPayment
}

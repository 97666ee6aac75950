/*
 * Starts the add-payment-method flow for the current member. The member's stored payment provider
 * picks between Stripe and Worldpay. Building the object sets up Stripe and creates a PaymentSheet
 * tied to the given owner, and its results go to onStripeResult. Stripe members get the sheet with
 * a fetched setup secret. Others get a confirmation dialog, after which showWorldpayPage opens the
 * card flow. Failures come back to the caller as thrown Throwables.
 */
package es.milevik.carsharing.common.managers

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.stripe.android.PaymentConfiguration
import com.stripe.android.paymentsheet.PaymentSheet
import com.stripe.android.paymentsheet.PaymentSheetResult
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.ui.dialog.GlideCustomDialogFragment
import es.milevik.carsharing.data.network.api.glide.model.PaymentProvider
import es.milevik.carsharing.profile.payment.StripeConstants

class GlidePaymentManager(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val onStripeResult: (PaymentSheetResult) -> Unit
) {

    private lateinit var paymentSheet: PaymentSheet

    init {
        initPaymentSheet()
    }

    private fun initPaymentSheet() {
        PaymentConfiguration.init(context, StripeConstants.STRIPE_PUBLISHABLE_KEY)
        // PaymentSheet has separate Fragment and ComponentActivity constructors, so the owner is
        // narrowed by type. Any other owner makes construction throw.
        paymentSheet = when (lifecycleOwner) {
            is Fragment -> PaymentSheet(lifecycleOwner) { onStripeResult(it) }
            is ComponentActivity -> PaymentSheet(lifecycleOwner) { onStripeResult(it) }
            else -> {
                throw IllegalArgumentException("Unsupported LifecycleOwner type")
            }
        }
    }

    // Stripe members get the payment sheet, everyone else is asked to confirm the Worldpay flow
    suspend fun showPaymentPage(fragmentManager: FragmentManager) {
        // A missing member, or any provider other than STRIPE, falls through to the Worldpay
        // confirmation.
        if (Injector.localStorageManager.glideMember?.paymentProvider == PaymentProvider.STRIPE) {
            showStripeSheet()
        } else {
            showWorldPayConfirmPopup(fragmentManager)
        }
    }

    private fun showWorldPayConfirmPopup(fragmentManager: FragmentManager) {
        GlideCustomDialogFragment.newInstance(
            R.string.GL_PAYMENT_INFO_TITLE,
            context.getString(R.string.GL_PAYMENT_VALIDATION_DESCRIPTION),
            R.drawable.ic_credit_card,
            R.string.GL_PAYMENT_VALIDATION_AGREE_BUTTON,
            R.string.GL_PAYMENT_VALIDATION_CANCEL_BUTTON
        ).apply { isCancelable = false }.show(fragmentManager, ADD_PAYMENT_METHOD_TAG)
    }

    suspend fun showWorldpayPage(source: ProfileManager.Source = ProfileManager.Source.DEFAULT) {
        // A false result becomes a thrown Throwable that the caller must handle.
        if (!ProfileManager.addWorldpayCard(context, source)) {
            throw Throwable("Worldpay URL not found")
        }
    }

    private suspend fun showStripeSheet() {
        val stripeSecret = ProfileManager.getStripeSecret()
        // An empty secret throws here, so the sheet is never presented without one.
        if (stripeSecret.isEmpty()) {
            throw Throwable("Stripe secret is empty")
        }
        paymentSheet.presentWithSetupIntent(stripeSecret)
    }
}

const val ADD_PAYMENT_METHOD_TAG = "addPaymentMethod"

/*
 * A single shared dialog asks the user to confirm cancelling an active subscription. It shows the
 * end date and the days left, plus the plan's localized name, price, description and more-info
 * link. showInstance stores the subscription in the companion object, and init reads the texts
 * from there. Confirming launches a coroutine on the main thread that logs an analytics event and
 * calls the unsubscribe use case. When that succeeds, a follow-up dialog is shown whose button
 * navigates to the map. The close, secondary and confirm buttons all dismiss the shared instance.
 */
package es.milevik.carsharing.profile.subscriptions

import android.content.Context

import es.milevik.carsharing.R
import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.model.CancelSubscriptionClickEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.extensions.NumberFormats
import es.milevik.carsharing.common.extensions.format
import es.milevik.carsharing.common.extensions.getDp
import es.milevik.carsharing.common.helpers.launchUrl
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseDialog
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.common.utils.SpanUtils
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.databinding.CancelSubscriptionDialogBinding
import es.milevik.carsharing.map.ButtonConfig
import es.milevik.carsharing.map.GenericDialogWithImageAndLoading
import es.milevik.carsharing.model.ActiveSubscription
import es.milevik.carsharing.usecases.Subscriptions.SubscriptionsUseCases

import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import org.joda.time.DateTime

class CancelSubscriptionDialog(context: Context) : ViewBindingBaseDialog<CancelSubscriptionDialogBinding>(context, R.style.TranslucentDialogTheme) {
    companion object {
        private const val TAG = "CancelSubscriptionDialog"
        /**
         * At most one dialog exists at a time; the dismiss listener sets this back to null.
         */
        private var instance: CancelSubscriptionDialog? = null
        /**
         * This is shared by every instance and read by init and unsubscribe, so it must be set
         * before the dialog is shown.
         */
        private var subscription: ActiveSubscription? = null

        fun showInstance(context: Context, subscription: ActiveSubscription) {
            if (instance == null) {
                instance = CancelSubscriptionDialog(context).apply {
                    // Clearing the reference on dismiss means the next showInstance builds a new
                    // dialog with the caller's context.
                    setOnDismissListener { instance = null }
                }
            }
            // The subscription is replaced even if the dialog is already showing, but in that case
            // show is not called again below.
            this.subscription = subscription

            if (instance?.isShowing == false) {
                instance?.show()
            }
        }

        fun dismissInstance() {
            if (instance?.isShowing == true) {
                instance?.dismiss()
            }
        }
    }

    /**
     * SupervisorJob keeps a failed child from cancelling the scope, so later unsubscribe attempts
     * can still launch.
     */
    private val viewScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    override fun onCreateBinding(): CancelSubscriptionDialogBinding {
        return CancelSubscriptionDialogBinding.inflate(layoutInflater)
    }

    override fun init() {
        with(binding) {
            try {
                // An end date in the form "yyyy-MM-dd HH:mm:ss" is reformatted to "dd/MM/yyyy" for
                // display.
                val dateEndSub = LocalDateTime.parse(
                    subscription?.endDate,
                    DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                ).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))
                val endDate = subscription?.endDate?.split(" ")?.get(0)
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                // SimpleDateFormat parses the date part as local midnight; a null parse result
                // becomes 0 ms.
                val time = sdf.parse(endDate)?.time ?: 0L
                // toDays truncates toward zero, and the +1 counts the current day. For example, a
                // midnight 36 hours ahead gives 1 + 1 = 2, and one 12 hours past gives 0 + 1 = 1.
                val days = TimeUnit.MILLISECONDS.toDays(time - DateTime.now().millis) + 1
                infoText.text = context.getString(R.string.MY_SUBSCRIPTIONS_UNSUBSCRIBE_INFO, dateEndSub, days.toString())
            } catch (e: Exception) {
                Logger.e(TAG, "Could not parse subscription days left")
            }
            val dateEndSub = LocalDateTime.parse(
                subscription?.endDate,
                DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
            ).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))
            val endDate = subscription?.endDate?.split(" ")?.get(0)
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val time = sdf.parse(endDate)?.time ?: 0L
            val days = TimeUnit.MILLISECONDS.toDays(time - DateTime.now().millis) + 1
            infoText.text = context.getString(R.string.MY_SUBSCRIPTIONS_UNSUBSCRIBE_INFO, dateEndSub, days.toString())

            val lang = Locale.getDefault().language
            // The translation is looked up by the device's language code; "default" is used only
            // if the lookup throws.
            val subTranslation = try {
                subscription?.translations?.get(lang)
            } catch(e: Exception) {
                subscription?.translations?.get("default")
            }

            // The title falls back from the translated name to the subscription's own name, and
            // then to "Subscription" when there is no subscription.
            cardTitle.text = subTranslation?.name ?: if (subscription != null) subscription?.name else "Subscription"
            cardCostText.text = binding.root.context.getString(R.string.MY_SUBSCRIPTIONS_CARD_VALUE, subscription?.value.format(NumberFormats.TwoOptionalDecimals))
            val fullText = context.getString(R.string.MY_SUBSCRIPTIONS_CARD_DESC, subTranslation?.description ?: if (subscription != null) subscription?.description else "")
            // The bold range runs from the first occurrence of the description in fullText up to
            // the first '*' in fullText.
            val boldText = fullText.substring(fullText.indexOf(subTranslation?.description ?: if (subscription != null) subscription!!.description else ""), fullText.indexOf("*"))
            cardDescText.text = SpanUtils.createBoldSpan(context, fullText, boldText)

            val text = context.getString(R.string.MY_SUBSCRIPTIONS_CARD_MORE_INFO, subTranslation?.urlText ?: "More info")
            val clickableText = subTranslation?.urlText ?: "More info"
            cardMoreInfoText.text = SpanUtils.createClickableSpan(context, text, clickableText, foregroundColorRes = R.color.onSecondary)
            // Clicks are handled by the whole TextView, not by the span. Nothing happens when the
            // translation has no url, and a launch failure is only logged.
            cardMoreInfoText.setOnClickListener {
                subTranslation?.url?.let { url ->
                    try {
                        context.launchUrl(url)
                    } catch(e: Exception) {
                        Logger.e(TAG, "Failed to launch url. Cause: ${e.message}")
                    }
                }
            }

            closeIcon.setOnClickListener {
                instance?.dismiss()
            }
            // The dismiss runs before the launched coroutine, because launching on
            // Dispatchers.Main from the main thread queues the coroutine.
            button1.setOnClickListener {
                unsubscribe(days)
                instance?.dismiss()
            }
            button2.setOnClickListener {
                instance?.dismiss()
            }
        }
    }

    /**
     * The result is null when no subscription is stored. With Success, the cancelled dialog opens.
     * With Error, nothing more happens. With any other result, including null, the dialog is
     * dismissed.
     */
    private fun unsubscribe(daysLeft: Long): Job {
        return viewScope.launch {
            val result = subscription?.let { sub ->
                Injector.analyticsEngine
                    .logCancelSubscription(
                        AnalyticsEngine.Event.cancel_subscription,
                        CancelSubscriptionClickEventData(
                           sub.subscriptionId
                        )
                    )
                SubscriptionsUseCases().unsubscribe(sub.subscriptionId)
            }
            if (result is Result.Success) {
                showSubscriptionCancelledDialog(daysLeft)
            } else if (result !is Result.Error) {
                dismiss()
            }
        }
    }

    /**
     * The days-left count shown here is the one computed in init when the dialog was built, not
     * recomputed at confirmation time.
     */
    private fun showSubscriptionCancelledDialog(daysLeft: Long) {
        GenericDialogWithImageAndLoading.showInstance(
            context = binding.root.context,
            titleResId = R.string.MY_SUBSCRIPTIONS_CANCELED_TITLE,
            descriptionResId = null,
            drawableResId = R.drawable.subscription_cancel,
            buttonOneConfig = ButtonConfig(
                titleResId = R.string.MY_SUBSCRIPTIONS_CANCELED_BUTTON,
                onClick = {
                    dismiss()
                    MainNavigator.goToMap()
                }
            ),
            buttonTwoConfig = null,
            descriptionText = this@CancelSubscriptionDialog.context.getString(R.string.MY_SUBSCRIPTIONS_CANCELED_DESCRIPTION, daysLeft.toString()),
            drawableHeight = getDp(86),
            drawableWidth = getDp(86)
        )
    }
}

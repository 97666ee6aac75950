/*
 * Shows a translucent dialog that reports a subscription purchase. It opens in a processing state
 * with a spinner, and changeState later switches it to a success or failure view. The buttons in
 * that view close the dialog, and some also open the subscriptions screen. The companion object
 * keeps one shared instance, created on demand and cleared when it is dismissed. Every close from
 * the dialog's own controls calls MainNavigator.popBackStackAllButLast before dismissing. The
 * optional move to the subscriptions screen first loads the current market's plans and the user's
 * active subscriptions in a coroutine.
 */
package es.milevik.carsharing.profile.subscriptions

import android.content.Context
import android.view.View
import es.milevik.carsharing.R
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseDialog
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.databinding.GenericDialogWithAnimationBinding
import es.milevik.carsharing.model.ActiveSubscription
import es.milevik.carsharing.model.Subscription
import es.milevik.carsharing.usecases.Subscriptions.SubscriptionsUseCases
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class SubscriptionPlanPurchaseDialog(
    context: Context,
) : ViewBindingBaseDialog<GenericDialogWithAnimationBinding>(
    context,
    R.style.TranslucentDialogTheme
) {

    /**
     * Main-thread scope for the retry purchase and the subscriptions loading. The SupervisorJob
     * keeps a failed child from cancelling the others. Dismissing the dialog does not cancel this
     * scope, so launched work still finishes after the dialog closes.
     */
    private val viewScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun onCreateBinding(): GenericDialogWithAnimationBinding =
        GenericDialogWithAnimationBinding.inflate(layoutInflater)

    /**
     * Processing state: the spinner is shown and the image hidden. Here the close icon only closes
     * the dialog and does not navigate. changeState later replaces this listener.
     */
    override fun init() {

        binding.apply {
            title.text = getString(R.string.MY_SUBSCRIPTIONS_PROCESSING_TITLE)
            description.text =
                getString(R.string.MY_SUBSCRIPTIONS_PROCESSING_DESCRIPTION)
            loadingIndicator.visibility = View.VISIBLE
            image.visibility = View.GONE
            listOf(closeIcon).forEach {
                it.setOnClickListener {
                    closeDialogAndCleanBackstack()
                }
            }
        }
    }

    /**
     * Pops the back stack before anything else. goToMySubscriptions only launches a coroutine, so
     * dismiss() runs before the navigation completes. If this is the shared instance, dismissing
     * also clears it in the companion.
     */
    private fun closeDialogAndCleanBackstack(
        goToSubscriptions: Boolean = false,
    ) {
        MainNavigator.popBackStackAllButLast()
        if (goToSubscriptions) {
            goToMySubscriptions()
        }
        dismiss()
    }

    /**
     * Only FAILED and SUCCESS change the view, and any other type leaves it unchanged.
     * idSubscription is read only by the FAILED retry button.
     */
    fun changeState(
        type: TransactionDialogType,
        idSubscription: String?,
    ) {
        when (type) {
            TransactionDialogType.FAILED -> {
                binding.apply {
                    closeIcon.setOnClickListener {
                        closeDialogAndCleanBackstack(true)
                    }
                    closeIcon.visibility = View.VISIBLE
                    title.text =
                        getString(R.string.MY_SUBSCRIPTIONS_ERROR_TITLE)
                    image.visibility = View.VISIBLE
                    loadingIndicator.visibility = View.GONE
                    image.setImageResource(R.drawable.ic_big_warning)
                    button1.visibility = View.VISIBLE
                    button1.text = getString(R.string.MY_SUBSCRIPTIONS_ERROR_TOP_BUTTON)
                    button1.setOnClickListener {
                        closeDialogAndCleanBackstack(true)
                    }
                    description.text =
                        getString(R.string.MY_SUBSCRIPTIONS_ERROR_DESCRIPTION)
                    button2.visibility = View.VISIBLE
                    button2.text = getString(R.string.MY_SUBSCRIPTIONS_ERROR_BOTTOM_BUTTON)
                    // The retry dialog is built directly, not through showInstance, so the
                    // companion does not track it. If idSubscription is null, response is null and
                    // neither branch runs, so the new dialog stays in its processing state.
                    button2.setOnClickListener {
                        // Retry the purchase in a fresh dialog
                        viewScope.launch {
                            val newDialog = SubscriptionPlanPurchaseDialog(context)
                            newDialog.show()
                            val response = idSubscription?.let {
                                SubscriptionsUseCases().buySubscription(
                                    it
                                )
                            }
                            if (response is Result.Success) {
                                newDialog.changeState(TransactionDialogType.SUCCESS, null)
                            } else if (response is Result.Error) {
                                // Passes the same id on so the new failure view can offer another
                                // retry.
                                newDialog.changeState(TransactionDialogType.FAILED, idSubscription)
                            }

                            // This old dialog closes only after buySubscription returns, and it
                            // does not navigate, so the new dialog is left to show the outcome.
                            closeDialogAndCleanBackstack()
                        }
                    }
                }
            }

            TransactionDialogType.SUCCESS -> {
                binding.apply {
                    // In both outcomes the close icon leads to the subscriptions screen. Only the
                    // success view's top button closes without navigating.
                    closeIcon.setOnClickListener {
                        closeDialogAndCleanBackstack(true)
                    }
                    closeIcon.visibility = View.VISIBLE
                    title.text =
                        getString(R.string.MY_SUBSCRIPTIONS_SUCCESS_TITLE)
                    loadingIndicator.visibility = View.GONE
                    image.visibility = View.VISIBLE
                    image.setImageResource(R.drawable.ic_checkmark_service)
                    description.text =
                        getString(R.string.MY_SUBSCRIPTIONS_SUCCESS_DESCRIPTION)
                    button1.visibility = View.VISIBLE
                    button1.text = getString(R.string.MY_SUBSCRIPTIONS_SUCCESS_TOP_BUTTON)
                    button1.setOnClickListener {
                        closeDialogAndCleanBackstack()
                    }
                    button2.visibility = View.VISIBLE
                    button2.text = getString(R.string.MY_SUBSCRIPTIONS_SUCCESS_BOTTOM_BUTTON)
                    button2.setOnClickListener {
                        closeDialogAndCleanBackstack(true)
                    }
                }
            }

            else -> {}
        }

    }

    companion object {
        private const val TAG = "SubscriptionPlanPurchaseDialog"

        /**
         * Holds at most one shared dialog. The dismiss listener set in showInstance resets it to
         * null, so the next showInstance call builds a fresh dialog.
         */
        private var instance: SubscriptionPlanPurchaseDialog? = null
        private var dialogType: TransactionDialogType = TransactionDialogType.PENDING

        /**
         * Reuses the existing instance and calls show() only when it is not already showing, so
         * repeated calls never stack dialogs. The type is stored in dialogType and is not passed
         * to changeState here.
         */
        fun showInstance(context: Context, type: TransactionDialogType) {
            if (instance == null) {
                instance =
                    SubscriptionPlanPurchaseDialog(context).apply {
                        setOnDismissListener {
                            instance = null
                        }
                    }
            }
            dialogType = type
            instance?.let {
                if (!it.isShowing)
                    it.show()
            }
        }

        /**
         * Does nothing if there is no instance or it is hidden. Unlike the dialog's own buttons,
         * it does not touch the back stack.
         */
        fun dismissInstance() {
            instance?.let {
                if (it.isShowing)
                    it.dismiss()
            }
        }
    }

    /**
     * Always ends by navigating, even when loading fails. With no market, idLocation is null, both
     * requests are skipped, and two empty lists are passed. If the active-subscriptions request
     * fails, the already loaded plans are discarded too, so both lists are empty. A thrown
     * exception is logged, and navigation gets whatever was collected before it.
     */
    private fun goToMySubscriptions() = viewScope.launch {
        val market = MarketManager.getMarketByLocationOrNull()
        val idLocation = market?.id?.let { LocationId(it) }
        var subscriptions = emptyList<Subscription>()
        var hasActiveSubscriptions = emptyList<ActiveSubscription>()
        try {
            val subscriptionResponse = idLocation?.let {
                SubscriptionsUseCases().getSubscriptions(
                    it
                )
            }
            if (subscriptionResponse is Result.Success) {
                subscriptions = subscriptionResponse.data
            } else if (subscriptionResponse is Result.Error) {
                Logger.e(TAG, "Error while getting subscriptions")
            }

            idLocation?.let {
                val activeSubscriptionResponse = SubscriptionsUseCases().getActiveSubscriptions()
                if (activeSubscriptionResponse is Result.Success) {
                    hasActiveSubscriptions = activeSubscriptionResponse.data
                } else if (activeSubscriptionResponse is Result.Error) {
                    subscriptions = emptyList()
                    Logger.e(TAG, "Error while getting active subscriptions")
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, "Error while getting subscriptions: ${e.message}")
        }
        MainNavigator.goToMySubscriptions(subscriptions, hasActiveSubscriptions)
    }
}

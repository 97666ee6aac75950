/*
 * Shows the checkout screen for one subscription and runs its purchase. Labels come from the
 * chosen subscription, or from its translation for the device language when one exists. The user's
 * valid payment methods are loaded into a list. A slide button buys the subscription only once the
 * terms checkbox is ticked. init starts the payment-method request, which runs asynchronously,
 * then fills the form and wires the buttons. The seek bar listener pins the thumb near the end of
 * the track, and the slide listener runs the purchase coroutine, shows its outcome in a dialog and
 * pops the back stack.
 */
package es.milevik.carsharing.profile.subscriptions.shoppingcart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.SeekBar
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.model.BuySubscriptionClickEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.extensions.NumberFormats
import es.milevik.carsharing.common.extensions.format
import es.milevik.carsharing.common.firebase.FirebaseConfigHelper
import es.milevik.carsharing.common.helpers.launchUrl
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseFragment
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.common.utils.SpanUtils
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.databinding.SubscriptionsShoppingCartFragmentBinding
import es.milevik.carsharing.model.ActiveSubscription
import es.milevik.carsharing.model.MyMethodPayments
import es.milevik.carsharing.model.Subscription
import es.milevik.carsharing.model.SubscriptionLang
import es.milevik.carsharing.profile.payment.recyclerview.MyCardsPaymentAdapter
import es.milevik.carsharing.profile.savingpacks.shoppingcart.SlideButtonListener
import es.milevik.carsharing.profile.subscriptions.SubscriptionPlanPurchaseDialog
import es.milevik.carsharing.profile.subscriptions.TransactionDialogType
import es.milevik.carsharing.usecases.Subscriptions.SubscriptionsUseCases
import es.milevik.carsharing.usecases.profile.GetMyMethodPaymentsUseCase
import java.util.Locale
import java.util.Observer
import kotlinx.coroutines.launch

class SubscriptionsShoppingCartFragment :
    ViewBindingBaseFragment<SubscriptionsShoppingCartFragmentBinding>() {

    companion object {

        private const val TAG = "es.milevik.carsharing.profile.subscriptions.shoppingcart.SubscriptionsShoppingCartFragment"

        /**
         * Stores the pack in the public field that initForm and the purchase coroutine read later.
         */
        fun newInstance(pack: Subscription): SubscriptionsShoppingCartFragment {
            val fragment = SubscriptionsShoppingCartFragment()
            fragment.chosenSubscription = pack
            return fragment
        }
    }

    override val bindingInflater: (LayoutInflater) -> ViewBinding =
        SubscriptionsShoppingCartFragmentBinding::inflate

    /**
     * When this is null, the labels below are left without values and a slide buys nothing,
     * because the purchase block then yields null.
     */
    var chosenSubscription: Subscription? = null
    /**
     * Each successful fetch replaces this with a newly filtered list. The adapter built in
     * initCardsRecycler is given whichever list is current at that moment.
     */
    private var myPaymentMethods: MutableList<MyMethodPayments> = mutableListOf()

    private val observers: MutableSet<Observer> = mutableSetOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(
            R.layout.subscriptions_shopping_cart_fragment,
            container,
            false
        )

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStop() {
        super.onStop()
        observers.clear()
    }

    /**
     * requestPaymentMethods only launches a coroutine, so the form and buttons are set up without
     * waiting for the payment methods to load.
     */
    override fun init() {
        checkConnectionAndRequestPaymentMethods()
        initForm()
        initButtons()
    }

    private fun initForm() {
        val binding = binding
        binding.zityToolbar.setOnBackButtonClickListener { MainNavigator.goBack() }
        val appDataForMarket =
            chosenSubscription?.locationId?.let { FirebaseConfigHelper.getAppDataForMarket(it) }

        // The translation is looked up by the bare language code, such as "es". If the lookup
        // throws, it retries with the "default" key. When nothing matches, subLang is null and
        // each label falls back to the subscription's own fields.
        val language = Locale.getDefault().language
        val subLang: SubscriptionLang? = try {
            chosenSubscription?.translations?.get(language)
        } catch (e: Exception) {
            chosenSubscription?.translations?.get("default")
        }

        binding.itemName.text = subLang?.name ?: chosenSubscription?.name
        binding.costText.text = requireContext().getString(
            R.string.MY_SUBSCRIPTIONS_CARD_VALUE,
            chosenSubscription?.value?.format(NumberFormats.TwoOptionalDecimals)
        )

        // Ticking the box hides the error. Unticking it leaves the error text as it is.
        binding.cbCheck.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked)
                binding.errorText.visibility = View.GONE
        }

        val acceptTermsText =
            getString(R.string.MY_SUBSCRIPTIONS_SUBSCRIBE_ACCEPT, subLang?.urlText ?: chosenSubscription?.urlText)

        // Only the link text is made clickable within the acceptance sentence. "More Info" is used
        // when neither the translation nor the subscription has link text.
        binding.tvCheckboxText.text =
            SpanUtils.createClickableSpan(
                requireContext(),
                acceptTermsText,
                subLang?.urlText ?: chosenSubscription?.urlText ?: "More Info"
            )

        // The click opens the translated URL first, then the subscription's own URL. If both are
        // null, nothing happens.
        binding.tvCheckboxText.setOnClickListener {
            val url = subLang?.url ?: chosenSubscription?.url
            url?.let {
                launchUrl(requireContext(), it)
            }
        }
        // The first choice is the market's localized name whose language matches
        // case-insensitively, so "ES" matches "es". If none matches, it uses the name of the
        // market whose id equals the subscription's locationId.
        val countryName = appDataForMarket?.names?.firstOrNull {
            it.lang.uppercase(Locale.ROOT) == language.uppercase(Locale.ROOT)
        }?.name
            ?: MarketManager.markets.firstOrNull {
                it.id == chosenSubscription?.locationId
            }?.name

        binding.validityCountry.text =
            getString(R.string.MY_SUBSCRIPTIONS_SUBSCRIBE_CARD_COUNTRY, countryName)


        val deliveryTitle =
            getString(R.string.MY_SUBSCRIPTIONS_SUBSCRIBE_INFO, subLang?.name ?: chosenSubscription?.name)

        binding.headerText.text = deliveryTitle

        // These one-second fades run when sliderText switches its text as the slider locks.
        val inAnim = AnimationUtils.loadAnimation(context, android.R.anim.fade_in).apply {
            duration = 1_000L
        }
        binding.sliderText.inAnimation = inAnim

        val outAnim = AnimationUtils.loadAnimation(context, android.R.anim.fade_out).apply {
            duration = 1_000L
        }
        binding.sliderText.outAnimation = outAnim

        binding.cartChosenItemName.text = chosenSubscription?.name
        // The cart holds a single item, so the item line and the total show the same value
        // followed by a euro sign.
        binding.cartChosenItemValue.text =
            chosenSubscription?.value.format(NumberFormats.TwoOptionalDecimals) + " €"

        binding.cartTotalValue.text =
            chosenSubscription?.value.format(NumberFormats.TwoOptionalDecimals) + " €"
    }

    private fun initButtons() {
        val binding = binding

        // Both navigations run in this order on every click.
        binding.addPaymentMethodText.setOnClickListener {
            MainNavigator.goToMyPayments()
            MainNavigator.goToMyWalletPersonalProfile()
        }

        binding.unlockButton.setSlideButtonListener(object : SlideButtonListener {
            // With the terms unchecked, the error text is shown and nothing is bought.
            override fun handleSlide() {
                if (!binding.cbCheck.isChecked) {
                    this@SubscriptionsShoppingCartFragment.binding.errorText.visibility = View.VISIBLE
                    return
                }
                // The purchase runs in the fragment's lifecycle scope. The dialog is shown before
                // the network call, so it stays up during the wait.
                lifecycleScope.launch {
                    var subscriptionId = ""
                    val subscriptionPurchaseDialog =
                        SubscriptionPlanPurchaseDialog(this@SubscriptionsShoppingCartFragment.requireContext())
                    subscriptionPurchaseDialog.show()
                    val subscription = chosenSubscription

                    // subscriptionId is captured here so the failure state can pass it to the
                    // dialog. The analytics event is logged before the purchase, so it records
                    // every swipe whatever the outcome.
                    val sub = subscription?.let {
                        subscriptionId = it.id
                        Injector.analyticsEngine.logBuySubscription(
                            AnalyticsEngine.Event.subscription_swipe_to_buy,
                            BuySubscriptionClickEventData(it.id)
                        )
                        SubscriptionsUseCases().buySubscription(subscriptionId)
                    }
                    // Any result other than Success or Error, including null when no subscription
                    // was chosen, leaves the dialog in the state it was shown in.
                    when (sub) {
                        is Result.Success -> subscriptionPurchaseDialog.changeState(TransactionDialogType.SUCCESS, null)
                        is Result.Error -> subscriptionPurchaseDialog.changeState(TransactionDialogType.FAILED, subscriptionId)
                        else -> {}
                    }
                    // This runs after every outcome, including success, failure and null.
                    MainNavigator.popBackStackAllButLast()
                }
            }
        })

        binding.unlockButton.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            var locked: Boolean = false

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Near the end of the track: lock the slider unless the terms are not accepted
                if (progress > 95) {
                    if (!binding.cbCheck.isChecked) {
                        binding.errorText.visibility = View.VISIBLE
                        // Sending the thumb back to 0 stops the slide from completing while the
                        // terms are unticked.
                        seekBar.progress = 0
                        return
                    }
                    // Any progress from 96 to 100 swaps in the swiped thumb and the final text,
                    // then pins the progress at 97.
                    seekBar.thumb = ResourcesCompat.getDrawable(
                        binding.root.resources,
                        R.drawable.thumb_swiped_drawable,
                        null
                    )
                    binding.sliderText.setText(this@SubscriptionsShoppingCartFragment.getString(R.string.SWIPE_FINAL_TEXT))
                    seekBar.progress = 97
                    locked = true
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            // On release at 95 or below, the thumb snaps back to 0 and shows the unlock icon.
            // Above 95 it stays pinned. The purchase itself starts from handleSlide, not from this
            // listener.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (seekBar.progress <= 95) {
                    seekBar.progress = 0
                    seekBar.thumb = ResourcesCompat.getDrawable(
                        binding.root.resources,
                        R.drawable.swipe_unlock_icon,
                        null
                    )
                }
            }
        })
    }

    /**
     * When the session is connected, the request runs at once. Otherwise loading is shown first,
     * and the request runs only after reconnect returns within the coroutine.
     */
    private fun checkConnectionAndRequestPaymentMethods() {
        if (Injector.sessionManager.isConnected) {
            requestPaymentMethods()
        } else {
            setLoading(true)
            lifecycleScope.launch {
                Injector.sessionManager.reconnect()
                requestPaymentMethods()
            }
        }
    }

    /**
     * Returns the launched Job. The list is cleared first, so a failed fetch leaves it empty. Only
     * methods that are both not deleted and valid are kept.
     */
    private fun requestPaymentMethods() = lifecycleScope.launch {
        setLoading(true)
        myPaymentMethods.clear()
        val result = GetMyMethodPaymentsUseCase().getPersonalPaymentMethods()

        when (result) {
            is Result.Success -> {
                myPaymentMethods = result.data.filter { !it.deleted && it.valid }.toMutableList()
            }
            is Result.Error -> {
                Logger.e(TAG, "Could not get payment methods")
            }
        }
        // The recycler is rebuilt after success and after error alike, so an error shows an empty
        // list and loading is then hidden.
        initCardsRecycler()

        setLoading(false)
    }


    /**
     * Each call attaches a fresh layout manager and adapter over the current myPaymentMethods,
     * with no-op click callbacks.
     */
    private fun initCardsRecycler() {
        val binding = binding
        with(binding) {
            cardsRecycler.layoutManager = LinearLayoutManager(root.context)
            val paymentAdapter = MyCardsPaymentAdapter(myPaymentMethods, {}, {}, true)
            cardsRecycler.adapter = paymentAdapter
        }
    }

    /**
     * Loads available and active subscriptions for the current market, then always navigates. A
     * null market or locationId, an error result or a thrown exception leaves the affected lists
     * empty.
     */
    private fun goToMySubscriptions() = lifecycleScope.launch {
        val market = MarketManager.getMarketByLocationOrNull()
        val locationId = market?.id?.let { LocationId(it) }

        var availableSubscriptions: List<Subscription> = emptyList()
        var activeSubscriptions: List<ActiveSubscription> = emptyList()

        try {
            if (locationId != null) {
                when (val availableSubscriptionResult =
                    SubscriptionsUseCases().getSubscriptions(locationId)) {
                    is Result.Success -> {
                        availableSubscriptions = availableSubscriptionResult.data
                    }

                    is Result.Error -> {
                        Logger.e(TAG, "Error while getting subscriptions")
                    }
                }

                when (val activeSubscriptionResult =
                    SubscriptionsUseCases().getActiveSubscriptions()) {
                    is Result.Success -> {
                        activeSubscriptions = activeSubscriptionResult.data
                    }

                    is Result.Error -> {
                        // A failed active-subscriptions call also discards the available list, so
                        // the next screen receives two empty lists.
                        availableSubscriptions = emptyList()
                        Logger.e(TAG, "Error while getting active subscriptions")
                    }
                }

            }
        } catch (e: Exception) {
            Logger.e(TAG, "Error while getting subscriptions: ${e.message}")
        }
        MainNavigator.goToMySubscriptions(availableSubscriptions, activeSubscriptions)
    }
}

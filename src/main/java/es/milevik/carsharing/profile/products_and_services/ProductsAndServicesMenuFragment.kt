/*
 * Shows the products-and-services menu, with rows for subscriptions, saving packs, Club Zity,
 * protection plus and Besty, and sends each tap to a screen or an external url. Row visibility is
 * set in two steps: the login flag from local storage first, then per-market app data fetched in a
 * coroutine, which can hide rows again. Most click handlers notify the menu observers, then either
 * navigate through MainNavigator or load data on the lifecycle scope before navigating or opening
 * a url. The market is looked up again on each tap, not cached in the fragment.
 */
package es.milevik.carsharing.profile.products_and_services

import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.analytics.enum_.UserClickEvent
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.firebase.FirebaseConfigHelper
import es.milevik.carsharing.common.helpers.launchBestyUrl
import es.milevik.carsharing.common.helpers.launchUrl
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.common.ui.base.BaseActivity
import es.milevik.carsharing.common.ui.base.ViewBindingBaseActivity
import es.milevik.carsharing.common.ui.base.ViewBindingBaseFragment
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.databinding.ProductsAndServicesMenuFragmentBinding
import es.milevik.carsharing.main.MainActivity.MenuObserver
import es.milevik.carsharing.model.ActiveSubscription
import es.milevik.carsharing.model.Subscription
import es.milevik.carsharing.usecases.GetBestyUrlUseCase
import es.milevik.carsharing.usecases.Subscriptions.SubscriptionsUseCases
import es.milevik.carsharing.usecases.TrackUserClickEventUseCase
import es.milevik.carsharing.usecases.profile.CustomerUseCases
import kotlinx.coroutines.launch
import java.util.Locale

class ProductsAndServicesMenuFragment :
    ViewBindingBaseFragment<ProductsAndServicesMenuFragmentBinding>() {

    private val menuObservers = mutableSetOf<MenuObserver>()
    private val localStorageManager by lazy { Injector.localStorageManager }
    override val bindingInflater: (LayoutInflater) -> ViewBinding =
        ProductsAndServicesMenuFragmentBinding::inflate

    companion object {
        private const val TAG =
            "es.milevik.carsharing.profile.products_and_services.ProductsAndServicesMenuFragment"

        fun newInstance() = ProductsAndServicesMenuFragment()
    }

    /**
     * Order matters here. setVisibility reveals the login-only rows at once, and the market
     * coroutine it starts can finish later and decide the final visibility. Labels are set before
     * the listeners are attached.
     */
    override fun init() {
        delegateLoading = true
        setVisibility()
        setStrings()
        setListeners()
    }

    /**
     * Logged-in users get subscriptions, saving packs and protection plus shown here. For
     * logged-out users these rows keep their layout visibility. Protection plus depends only on
     * this check.
     */
    private fun setVisibility() = with(binding) {
        if (localStorageManager.isUserLoggedIn) {
            subscriptions.root.visibility = View.VISIBLE
            savingPacks.root.visibility = View.VISIBLE
            protectionPlus.root.visibility = View.VISIBLE
        }
        setMarketConfigVisibility()
    }

    /**
     * This result overrides what setVisibility set for saving packs and subscriptions. When no
     * market is found, appDataForMarket is null, every "== true" test fails, and Besty, saving
     * packs and subscriptions are all hidden, even for a logged-in user.
     */
    private fun setMarketConfigVisibility() {
        lifecycleScope.launch {
            val marketKt = MarketManager.getMarketByLocationOrNull()
            val appDataForMarket = marketKt?.let {
                FirebaseConfigHelper.getAppDataForMarket(it.id)
            }
            binding.clubZity.root.visibility = View.GONE
            binding.besty.root.visibility =
                if (appDataForMarket?.isBestyAvailable == true) View.VISIBLE else View.GONE
            binding.savingPacks.root.visibility =
                if (appDataForMarket?.showSavingPacks == true) View.VISIBLE else View.GONE
            binding.subscriptions.root.visibility =
                if (appDataForMarket?.showSubscriptions == true) View.VISIBLE else View.GONE
        }
    }

    /**
     * All rows share one flat-arrow layout, so only the label differs. The toolbar is set up only
     * when the host activity is a ViewBindingBaseActivity.
     */
    private fun setStrings() = with(binding) {
        subscriptions.flatArrowButton.text = getString(R.string.LATERAL_SUBSCRIPTIONS)
        savingPacks.flatArrowButton.text = getString(R.string.LATERAL_MENU_SAVING_PACK)
        clubZity.flatArrowButton.text = getString(R.string.LATERAL_MENU_CLUB_ZITY)
        protectionPlus.flatArrowButton.text = getString(R.string.LATERAL_EXTRA_FEE_TITLE)
        besty.flatArrowButton.text = getString(R.string.BESTY)

        (activity as? ViewBindingBaseActivity<*>)?.setupToolbar(
            binding.toolbar,
            R.string.PRODUCTS_AND_SERVICES_MENU_LABEL
        )
    }

    private fun setListeners() = with(binding) {
        subscriptions.flatArrowButton.setOnClickListener { goToSubscriptions() }
        savingPacks.flatArrowButton.setOnClickListener { goToSavingPacks() }
        clubZity.flatArrowButton.setOnClickListener { goToClubZity() }
        besty.flatArrowButton.setOnClickListener { goToBesty() }
        // Protection plus navigates directly, with no observer notification and no tracking,
        // unlike the other rows.
        protectionPlus.flatArrowButton.setOnClickListener { MainNavigator.goToProductsAndServicesProtectionPlus() }
    }

    /**
     * Observers and the BundlesClick analytics event fire on every tap, but navigation happens
     * only for logged-in users.
     */
    private fun goToSavingPacks() {
        menuObservers.forEach(MenuObserver::onSavingPacksClick)
        if (localStorageManager.isUserLoggedIn) {
            MainNavigator.goToSavingPacks()
        }
        TrackUserClickEventUseCase.trackEvent(UserClickEvent.BundlesClick)
    }

    /**
     * For logged-out users the tap only notifies observers: there is no loading indicator, no
     * fetch and no navigation.
     */
    private fun goToSubscriptions() {
        menuObservers.forEach(MenuObserver::onSubscriptionsClick)
        if (localStorageManager.isUserLoggedIn) {
            lifecycleScope.launch {
                setLoading(true)
                var subscriptions: List<Subscription> = listOf()
                var activeSubscriptions: List<ActiveSubscription> = listOf()
                val marketKt = MarketManager.getMarketByLocationOrNull()
                // With no market there is no location id, so both fetches are skipped and the
                // screen opens with two empty lists.
                val locationId = marketKt?.id?.let { LocationId(it) }
                try {
                    if (locationId != null) {
                        when (val subsResult = SubscriptionsUseCases().getSubscriptions(locationId)) {
                            is Result.Success -> {
                                subscriptions = subsResult.data
                            }

                            is Result.Error -> {
                                Logger.e(TAG, "Error while getting subscriptions")
                            }
                        }
                        when (val activeSubsResult =
                            SubscriptionsUseCases().getActiveSubscriptions()) {
                            is Result.Success -> {
                                activeSubscriptions = activeSubsResult.data
                            }

                            is Result.Error -> {
                                // A failed active-subscription fetch also discards the plans
                                // loaded just before, so both lists reach navigation empty rather
                                // than half filled.
                                subscriptions = listOf()
                                Logger.e(TAG, "Error while getting active subscriptions")
                            }
                        }
                    }
                } catch (e: Exception) {
                    Logger.e(TAG, "Error while getting subscriptions: ${e.message}")
                } finally {
                    setLoading(false)
                }
                // Navigation runs on every path that reaches this line, including after logged
                // errors, so the target screen receives empty lists in those cases.
                MainNavigator.goToMySubscriptions(subscriptions, activeSubscriptions)
            }
        }
    }

    private fun goToClubZity() {
        menuObservers.forEach(MenuObserver::onClubZityClick)
        lifecycleScope.launch {
            try {
                val marketKt = MarketManager.getMarketByLocationOrNull()
                val appDataForMarket = marketKt?.let {
                    FirebaseConfigHelper.getAppDataForMarket(it.id)
                }
                // The {lang} placeholder becomes the device language code, for example "es", or
                // "en" when the locale has no language. Without a market, config or configured
                // url, the coroutine returns and nothing opens.
                var urlToOpen =
                    appDataForMarket?.clubZity?.url?.replace(
                            "{lang}",
                            Locale.getDefault().language.ifEmpty { "en" }
                        ) ?: return@launch
                // Only logged-in users get a token. A token "abc" turns the localised url into url
                // + "?token=abc", while a failed token call falls back to the plain url.
                if (localStorageManager.isUserLoggedIn && marketKt != null) {
                    when (val res = CustomerUseCases().getClubZityToken(LocationId(marketKt.id))) {
                        is Result.Success -> {
                            try {
                                urlToOpen += "${"?token="}${res.data.token}"
                            } catch (e: Exception) {
                                Logger.e(
                                    TAG,
                                    "Failed to open club zity url for logged customer. Opening normal url. Cause: ${e.message}"
                                )
                            }
                        }

                        is Result.Error -> {
                            Logger.e(
                                TAG,
                                "Failed to get club zity url token for logged customer. Opening normal url."
                            )
                        }
                    }
                }
                // Any exception from the market lookup, the config read or the url launch is
                // caught below and only logged, so the tap then has no visible effect.
                binding.root.context.launchUrl(urlToOpen)
            } catch (e: Exception) {
                Logger.e(TAG, "Failed to open club zity url. Cause: ${e.message}")
            }
        }
    }

    private fun goToBesty() {
        menuObservers.forEach(MenuObserver::onBestyClick)
        lifecycleScope.launch {
            setLoading(true)
            // There is no login check here, and the url always comes from GetBestyUrlUseCase.
            when (val res = GetBestyUrlUseCase().getUrl()) {
                is Result.Success -> {
                    val url = res.data
                    // Loading is cleared before the url opens here, and before the warning shows
                    // in the error branch.
                    setLoading(false)
                    requireContext().launchBestyUrl(url)
                }

                is Result.Error -> {
                    // The error's message resource is shown as a warning popup only when the host
                    // is a BaseActivity; otherwise nothing is shown.
                    val errorMessageResId = res.errorMessageResId
                    setLoading(false)
                    (activity as? BaseActivity)?.showWarningPopup(errorMessageResId)
                }
            }
        }
    }
}

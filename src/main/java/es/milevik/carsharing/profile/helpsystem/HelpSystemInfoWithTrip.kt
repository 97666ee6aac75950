/*
 * Shows a help screen that lists the main help categories once the network is available, with call
 * and WhatsApp buttons for the selected market. In init, a connectivity listener is registered.
 * Each time it reports a connection, it reconnects the session if needed, fetches the categories,
 * sorts them, adds a frequently-asked-questions item built from the market config, and binds
 * translated labels to a RecyclerView. Tapping an option either opens a URL for one app-created
 * option or fetches that option's secondary categories and navigates to them.
 */
package es.milevik.carsharing.profile.helpsystem

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.extensions.toArrayList
import es.milevik.carsharing.common.firebase.FirebaseConfigHelper
import es.milevik.carsharing.common.firebase.withCurrentMarketConfig
import es.milevik.carsharing.common.helpers.WhatsAppHelper
import es.milevik.carsharing.common.helpers.launchUrl
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseFragment
import es.milevik.carsharing.common.utils.GenericUtils
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.databinding.HelpSystemTripFragmentBinding
import es.milevik.carsharing.model.HelpMainItem
import es.milevik.carsharing.model.HelpSystemOption
import es.milevik.carsharing.model.getFaqOptionItem
import es.milevik.carsharing.usecases.helpcenter.GetCategoriesUseCase
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class HelpSystemInfoWithTrip :
    ViewBindingBaseFragment<HelpSystemTripFragmentBinding>(), HelpSystemTripsOptionsListener {

    override val bindingInflater: (LayoutInflater) -> ViewBinding = HelpSystemTripFragmentBinding::inflate

    companion object {
        const val TAG = "HelpSystemInfoWithTrip"

        fun newInstance(): HelpSystemInfoWithTrip {
            return HelpSystemInfoWithTrip()
        }
    }

    interface Observer {
        fun onWhatsAppClick()
    }

    private val observers = mutableSetOf<HelpSystemTripsOptionsListener>()
    private val connectivityMonitor = Injector.connectivityMonitor

    override fun onStop() {
        super.onStop()
        observers.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with startListening in init, so the listener, which touches binding, stops when
        // the view is gone.
        connectivityMonitor.stopListening()
    }

    /**
     * Holds the sorted categories plus the FAQ item from the last successful load. It is cleared
     * at the start of each request and replaced, not appended to, on success.
     */
    private var helpMainList: MutableList<HelpMainItem> = mutableListOf()

    override fun init() {
        delegateLoading = true
        initListeners()
        // Loading starts only from the listener, so no categories are requested until a connection
        // is reported.
        connectivityMonitor.startListening(connectivityListener, false)
    }

    /**
     * Runs on every connectivity change, and each true value reloads the list, so regaining a
     * connection refreshes it. Posting to the root view queues the work on the UI thread.
     */
    private val connectivityListener: (Boolean) -> Unit = { isConnected ->
        if (isConnected) {
            binding.root.post {
                setLoading(true)
                getMainCategories()
            }
        }
    }


    /**
     * When the session is down, reconnect is awaited inside the coroutine, so the request goes out
     * only after reconnect returns.
     */
    private fun getMainCategories() {
        if (Injector.sessionManager.isConnected) {
            requestMainCategories()
        } else {
            setLoading(true)
            lifecycleScope.launch{
                Injector.sessionManager.reconnect()
                requestMainCategories()
            }
        }
    }

    /**
     * Launched in lifecycleScope, so the request is cancelled when the fragment is destroyed.
     */
    private fun requestMainCategories() = lifecycleScope.launch {
        setLoading(true)

        helpMainList.clear()

        withCurrentMarketConfig { config ->
            when (val result = GetCategoriesUseCase().getMainCategories()) {
                is Result.Error -> {
                    showErrorPopup(result.errorMessageResId)
                    setLoading(false)
                }
                is Result.Success -> {
                    // Example: categories with order 3, 1, 2 become 1, 2, 3, and the FAQ item is
                    // then added last, so it always sits at the bottom.
                    helpMainList = result.data.sortedBy { it.order }.toMutableList().apply {
                            val faqItem = getFaqOptionItem(
                                getString(R.string.HELP_SYSTEM_FREQUENT_QUESTIONS),
                                config.id,
                                config.faqUrl.url
                            )
                            add(faqItem)
                        }

                    loadHelpSystemItems()
                    setLoading(false)
                }
            }
        }

    }

    private fun loadHelpSystemItems() {
        initOptionsRecyclerView(helpMainList)
    }

    private fun initOptionsRecyclerView(items: List<HelpMainItem>) {
        // Only the language part of the default locale, for example "es" from es_ES, is passed to
        // the lookup.
        val locale = Locale.getDefault().language

        items.map { item ->
            val translationValue = try {
                // Any exception from the lookup falls back to the default text instead of failing
                // the whole list.
                GenericUtils.readInstanceProperty(item.translate, locale)
            } catch (e: Exception) {
                item.translate.default
            }

            HelpSystemOption(
                if (translationValue.isNullOrEmpty() || translationValue.isBlank()) {
                    item.translate.default
                } else {
                    translationValue
                },
                item
            )
        }.toArrayList().also { optionItems ->
            with(binding.optionsRecyclerview) {

                // A new adapter and layout manager replace the previous ones on every load. The
                // fragment itself receives option clicks.
                adapter = HelpSystemTripAdapter(
                    optionItems,
                    this@HelpSystemInfoWithTrip
                )
                layoutManager = LinearLayoutManager(requireContext())
            }
        }
    }

    /**
     * Clears the loading state before showing the dialog, so any failure path leaves the screen
     * interactive.
     */
    private fun showErrorPopup(messageId: Int) {
        setLoading(false)
        DialogFactory.showAlertDialog(
            context = requireActivity(),
            message = getString(messageId),
            positiveButtonText = getString(R.string.ACCEPT)
        )
    }

    private fun initListeners() {
        with(binding) {
            zityToolbar.setOnBackButtonClickListener {
                MainNavigator.goBack()
            }

            callButton.setOnClickListener {
                phoneCall()
            }

            whatsappButton.setOnClickListener {
                openWhatsApp()
            }
        }
    }

    /**
     * Looks up the WhatsApp number for the selected market, or the default market, and opens a
     * chat prefilled with a greeting string.
     */
    private fun openWhatsApp() = lifecycleScope.launch {
            val market = MarketManager.getSelectedMarketOrDefault()
            val appData = FirebaseConfigHelper.getAppDataForMarket(market.id)

            WhatsAppHelper.sendMessageTo(
                context = requireContext(),
                phoneNumber = appData.whatsappNumber,
                message = getString(R.string.WHATSAPP_HELLO)
            )
    }

    /**
     * Every option other than the special app-created one fetches its secondary categories by id
     * and navigates with the result.
     */
    override fun onOptionClick(option: HelpSystemOption) {
        // This app-created option carries a URL in its description and opens it in the browser
        if (option.sourceObject.id == "94eccd56-ed20-488f-b095-41e63c218319" && option.sourceObject.createBy == "app") {
            try {
                launchUrl(requireActivity(), option.sourceObject.description)
            } catch (e: Exception) {
                Logger.e(TAG, "Failed to open url. Cause:\n ${e.message}")
                showErrorPopup(R.string.GENERIC_ERROR)
            }
            // Returning here skips the secondary-category request for that option.
            return
        }

        // This scope is not tied to the fragment lifecycle, so the request and navigation are not
        // cancelled with the view. On error, only a debug log is written and no popup is shown.
        CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
            when (val categoryOptions = GetCategoriesUseCase().getSecondaryCategory(option.sourceObject.id))
            {
                is Result.Error -> {
                    val errorMessage = categoryOptions.socketErrorDescription
                    val errorMessageResId = categoryOptions.errorMessageResId
                    Logger.d("Error", "Seocndary item list")
                }

                is Result.Success -> {
                    val list = categoryOptions.data
                    MainNavigator.goToSecondaryScreen(list, option)
                }
            }
        }
    }


    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call, so no
     * call permission is required.
     */
    private fun phoneCall() = lifecycleScope.launch {
            val market = MarketManager.getSelectedMarketOrDefault()
            val appData = FirebaseConfigHelper.getAppDataForMarket(market.id)
            val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", appData.phoneNumber, null))
            startActivity(intent)
    }

}

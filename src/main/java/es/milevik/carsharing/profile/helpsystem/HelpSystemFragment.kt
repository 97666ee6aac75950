/*
 * Shows the help center: a list of help categories for the current market, followed by a
 * frequently-asked-questions entry and an email contact entry, plus a WhatsApp shortcut. Loading
 * is driven by the connectivity listener. When the network is available it reconnects the session
 * if needed, fetches the main categories, sorts them, appends the two fixed entries and rebuilds
 * the adapter. Each label comes from the device language, falling back to the default text. Taps
 * return through onOptionClick, which opens the ticket screen, launches a url, or fetches
 * secondary categories and navigates to them.
 */
package es.milevik.carsharing.profile.helpsystem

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
import es.milevik.carsharing.databinding.HelpSystemFragmentBinding
import es.milevik.carsharing.model.HelpMainItem
import es.milevik.carsharing.model.HelpSystemOption
import es.milevik.carsharing.model.SecondaryHelpItem
import es.milevik.carsharing.model.getEmailOptionItem
import es.milevik.carsharing.model.getFaqOptionItem
import es.milevik.carsharing.usecases.helpcenter.GetCategoriesUseCase
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * [HelpSystemFragment] show different options to acces differents resources used to cover the needs
 * of our users.
 */
class HelpSystemFragment :
    ViewBindingBaseFragment<HelpSystemFragmentBinding>(),
    HelpSystemOptionsListener {

    interface Observer {
        fun onWhatsAppClick()
    }

    /**
     * Emptied in onStop, so any entries it holds last only until the fragment stops.
     */
    private val observers = mutableSetOf<HelpSystemOptionsListener>()
    /**
     * Started in init with connectivityListener and stopped in onDestroyView, so listening spans
     * the view's lifetime.
     */
    private val connectivityMonitor = Injector.connectivityMonitor

    override fun onStop() {
        super.onStop()
        observers.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        connectivityMonitor.stopListening()
    }

    var helpMainList: MutableList<HelpMainItem> = mutableListOf()

    override val bindingInflater: (LayoutInflater) -> ViewBinding
        get() = HelpSystemFragmentBinding::inflate

    override fun init() {
        delegateLoading = true
        initListeners()
        // Categories are loaded only from connectivityListener, so the list fills once the monitor
        // reports an available connection.
        connectivityMonitor.startListening(listener = connectivityListener, showSnackbar = false)
    }

    // Reloads the categories whenever connectivity comes back
    private val connectivityListener: (Boolean) -> Unit = { hasInternet ->
        if(hasInternet) binding.root.post {
            // Posting to the root view runs the reload on the main thread's queue rather than
            // inside the connectivity callback.
            setLoading(true)
            getMainCategories()
        }
    }

    private fun getMainCategories(){
        // With no live session, loading is shown first, because the reconnect is suspended in a
        // coroutine before the request runs.
        if (Injector.sessionManager.isConnected) requestMainCategories()
        else {
            setLoading(true)
            lifecycleScope.launch {
                Injector.sessionManager.reconnect()
                requestMainCategories()
            }
        }
    }

    /**
     * The list is cleared before fetching, so after an error helpMainList is empty while the
     * adapter built by the last successful load keeps showing its own copied options.
     */
    private fun requestMainCategories() = lifecycleScope.launch {
        setLoading(true)
        helpMainList.clear()
        withCurrentMarketConfig { marketConfig ->
            val getCategoriesUseCase = GetCategoriesUseCase()
            when (val result = getCategoriesUseCase.getMainCategories()) {
                is Result.Success -> {
                    // The result is a new list, sorted by order; for example orders 3, 1, 2 become
                    // 1, 2, 3, and equal orders keep their received order.
                    helpMainList = result.data.sortedBy { it.order }.toMutableList()
                    // Add frequent question at the end
                    val faqTitle = getString(R.string.HELP_SYSTEM_FREQUENT_QUESTIONS)
                    val faqItem = getFaqOptionItem(faqTitle, marketConfig.id, marketConfig.faqUrl.url)
                    // Add email option at the end
                    val contactTitle = getString(R.string.HELP_CENTER_VIEW_ANIMATION_TITLE)
                    val contactEmailItem = getEmailOptionItem(contactTitle)
                    // Appending after the sort keeps the FAQ and email entries last, whatever
                    // order values the categories carry.
                    helpMainList.add(faqItem)
                    helpMainList.add(contactEmailItem)
                    loadHelpSystemItems()
                    setLoading(false)
                }
                is Result.Error -> {
                    showErrorPopup(result.errorMessageResId)
                    setLoading(false)
                }
            }
        }
    }

    /**
     * Builds a new adapter from whatever helpMainList currently holds.
     */
    fun loadHelpSystemItems() {
        initOptionsRecyclerView(helpMainList)
    }

    private fun initOptionsRecyclerView(helpSystemOptionList: MutableList<HelpMainItem>) {
        // How translate indicates each option value needs to come from a selected language or locale
        val getLocale = Locale.getDefault()
        // A language code such as "es" is used as the property name read from each item's
        // translate object.
        val lang = getLocale.language
        // Save value in the current locale and display that value.
        // If value is empty we get "Default" option
        val options = helpSystemOptionList.map {
            // Falls back to the default text when the reflective read throws or returns null or
            // blank. For example, a missing "es" property or an empty "es" value both show
            // translate.default.
            val translatedName = try {
                GenericUtils.readInstanceProperty(it.translate, lang) as String?
            } catch (ex: Exception) {
                it.translate.default
            }
            if (translatedName.isNullOrBlank()) {
                HelpSystemOption(it.translate.default, it)
            } else {
                HelpSystemOption(translatedName, it)
            }
        }
        val optionsList = options.toArrayList()

        binding.optionsRecyclerview.apply {
            // The fragment is passed as the listener, so row taps come back to onOptionClick.
            adapter = HelpSystemAdapter(optionsList, this@HelpSystemFragment)
            layoutManager = LinearLayoutManager(requireContext())
        }
    }

    fun showErrorPopup(message: Int) {
        // Loading is cleared before the dialog, so the spinner is not left running behind it.
        setLoading(false)
        DialogFactory.showAlertDialog(
            requireActivity(),
            message = getString(message),
            positiveButtonText = getString(R.string.ACCEPT)
        )
    }

    private fun initListeners() {
        binding.zityToolbar.setOnBackButtonClickListener {
            MainNavigator.goBack()
        }
        binding.whatsappButton.setOnClickListener {
            openWhatsApp()
        }
    }

    private fun openWhatsApp() {
        lifecycleScope.launch {
            // The market is resolved at tap time, so the number follows whichever market is
            // selected then.
            val marketSelected = MarketManager.getSelectedMarketOrDefault()
            val appData = FirebaseConfigHelper.getAppDataForMarket(marketSelected.id)
            // Send Message
            WhatsAppHelper.sendMessageTo(
                requireContext(),
                phoneNumber = appData.whatsappNumber,
                message = getString(R.string.WHATSAPP_HELLO)
            )
        }
    }

    override fun onOptionClick(optionData: HelpSystemOption) {
        // The email entry is recognised by its fixed id and opens the ticket screen with no
        // prefilled arguments.
        if (optionData.sourceObject.id == "EMAIL_HELP_ITEM_UUID") {
            // Go to email screen to contact with Zity Support
            MainNavigator.goToHelpSystemOpenTicket(null, null, null)
            // Category has url and need to redirect to the elected url from the button
        } else if (optionData.sourceObject.id == "94eccd56-ed20-488f-b095-41e63c218319" && optionData.sourceObject.createBy == "app") {
            try {
                launchUrl(requireActivity(), optionData.sourceObject.description)
            } catch (e: Exception) {
                // A failed launch is logged and shown as a generic error instead of propagating.
                Logger.e(TAG, "Failed to open url. Cause:\n ${e.message}")
                showErrorPopup(R.string.GENERIC_ERROR)
            }
            //Get secondary items
        } else {
            // This coroutine is tied to the view lifecycle, so it is cancelled when the view is
            // destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                setLoading(true)
                val getCategoriesUseCase = GetCategoriesUseCase()
                when (val result = getCategoriesUseCase.getSecondaryCategory(optionData.sourceObject.id)) {
                    is Result.Success -> {
                        // Unchecked cast: the secondary result is assumed to hold
                        // SecondaryHelpItem entries.
                        val data = result.data as List<SecondaryHelpItem>
                        // On success loading is cleared before navigating; on error showErrorPopup
                        // clears it.
                        setLoading(false)
                        callSecondaryScreen(data, optionData)
                    }
                    is Result.Error -> {
                        showErrorPopup(R.string.GENERIC_ERROR)
                    }
                }
            }
        }
    }

    private fun callSecondaryScreen(secondaryList: List<SecondaryHelpItem>, mainItem: HelpSystemOption) {
        // The tapped main option goes along with its secondary items to the next screen.
        MainNavigator.goToSecondaryScreen(secondaryList, mainItem)
    }

    companion object {
        const val TAG = "HelpSystemFragment"

        /**
         * Takes no arguments; everything shown is fetched after the view exists.
         */
        fun newInstance() = HelpSystemFragment()
    }
}

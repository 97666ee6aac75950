/*
 * Shows the menu's terms and conditions screen in one of two modes chosen by whether the user is
 * logged in. A logged-in user gets a location dropdown, filled with Zity markets or Glide
 * companies depending on the current service; picking a location loads its legal documents into a
 * checkbox list that the save button submits. A logged-out user gets a plain list of documents
 * read from Firebase Remote Config. Tapping a document notifies the analytics observers registered
 * while the fragment is started, then opens the document's URL. Each network call is wrapped in
 * setLoading(true) and setLoading(false).
 */
package es.milevik.carsharing.termsandconditions

import android.view.LayoutInflater
import android.widget.ArrayAdapter
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import es.milevik.carsharing.R
import es.milevik.carsharing.authentication.signup.legaldocuments.IDocumentsList
import es.milevik.carsharing.authentication.signup.legaldocuments.LegalDocumentsAdapter
import es.milevik.carsharing.authentication.signup.models.ServiceLocation
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.firebase.termsAndConditions
import es.milevik.carsharing.common.firebase.model.LocalizedUrl
import es.milevik.carsharing.common.firebase.model.TermsAndConditionElement
import es.milevik.carsharing.common.helpers.launchUrl
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.common.ui.base.BaseActivity
import es.milevik.carsharing.common.ui.base.ViewBindingBaseFragment
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.local.LocalStorageManager
import es.milevik.carsharing.data.network.api.bff.model.LegalDocument
import es.milevik.carsharing.data.successOr
import es.milevik.carsharing.databinding.TermsAndConditionsFragmentBinding
import es.milevik.carsharing.termsandconditions.recyclerview.TermsAndConditionsAdapter
import es.milevik.carsharing.usecases.glide.GetGlideCountriesUseCase
import es.milevik.carsharing.usecases.map.GetLocationsUseCase
import es.milevik.carsharing.usecases.profile.LegalDocumentsUseCase
import kotlinx.coroutines.launch

class MenuTermsAndConditionsFragment : ViewBindingBaseFragment<TermsAndConditionsFragmentBinding>(),
    MenuTermsAndConditionsListener, IDocumentsList {

    /**
     * Filled in onStart and emptied in onStop, so option clicks reach the analytics observer only
     * while the fragment is started.
     */
    private val observers = mutableSetOf<MenuTermsAndConditionsListener>()
    private val localStorageManager: LocalStorageManager = Injector.localStorageManager
    /**
     * Holds the selected location's id only when the current service is Zity, and stays null
     * otherwise; it is sent along with the acceptances on save.
     */
    private var zityServiceId: String? = null
    /**
     * Replaced each time a location is selected, and becomes empty if the fetch fails. The save
     * button's enabled state is computed from this list.
     */
    var legalDocuments = emptyList<LegalDocument>()

    override val bindingInflater: (LayoutInflater) -> ViewBinding = TermsAndConditionsFragmentBinding::inflate

    override fun onStart() {
        super.onStart()
        observers.add(Injector.analyticsObservers.aboutOptionsObserver)
    }

    override fun onStop() {
        super.onStop()
        observers.clear()
    }

    override fun onResume() {
        super.onResume()
        MainNavigator.updateCurrentItem(MainNavigator.MenuItem.TERMS_AND_CONDITIONS.ordinal)
    }

    override fun init() {
        delegateLoading = true
        binding.version.text = getString(R.string.VERSION, "5.3.0")

        initListeners()
        setupDocuments()
    }

    private fun initListeners() {
        binding.zityToolbar.setOnBackButtonClickListener { MainNavigator.goBack() }
        binding.saveButton.setOnClickListener {
            lifecycleScope.launch {
                setLoading(true)
                // Submits the documents loaded for the selected location together with
                // zityServiceId. On success the screen is left as it is. On error, the message
                // resource is shown in a popup, but only if the host activity is a BaseActivity.
                val result = LegalDocumentsUseCase().acceptRemoveDocuments(
                    legalDocuments = legalDocuments,
                    zityServiceId = zityServiceId
                )
                setLoading(false)
                when (result) {
                    is Result.Success -> {
                        // Nothing to do here
                    }

                    is Result.Error -> {
                        val errorMessage = result.errorMessageResId
                        (activity as? BaseActivity)?.showWarningPopup(errorMessage)
                    }
                }
            }
        }
    }

    private fun setupDocuments() {
        binding.apply {
            // The save buttons and the location selector only make sense for a logged-in user, so
            // both are hidden otherwise.
            buttonsLayout.isVisible = localStorageManager.isUserLoggedIn
            serviceLocation.isVisible = localStorageManager.isUserLoggedIn

            // The adapter installed here decides which cast succeeds later: getLegalDocuments only
            // fills a LegalDocumentsAdapter and getRemoteConfigDocs only fills a
            // TermsAndConditionsAdapter, and the other cast does nothing.
            if (localStorageManager.isUserLoggedIn) {
                initCheckboxRecyclerView()
                initLocationSelector()
            } else {
                initMenuItemsRecyclerView()
                getRemoteConfigDocs()
            }
        }
    }

    private fun initLocationSelector() {
        lifecycleScope.launch {
            setLoading(true)
            // A null current service counts as not Zity, so it takes the Glide branch.
            val locationList = if (localStorageManager.currentService?.isZity() == true) {
                getZityLocations()
            } else {
                getGlideLocations()
            }
            setLoading(false)
            val locationAdapter = ArrayAdapter(
                requireContext(),
                android.R.layout.simple_dropdown_item_1line,
                locationList,
            )

            binding.serviceLocationText.setAdapter(locationAdapter)
            // Choosing a dropdown entry loads the documents for that location.
            binding.serviceLocationText.setOnItemClickListener { _, _, index, _ ->
                setSelectedLocation(locationList[index])
            }
            // Preselects a location right after the list arrives, so documents appear without any
            // user input.
            setSelectedLocation(locationList)
        }
    }

    /**
     * Looks for the stored location in the list and falls back to the first entry. For example,
     * with Zity and a selected market id that is not among the fetched markets, the first market
     * is used. With an empty list nothing is selected and no documents are loaded.
     */
    private suspend fun setSelectedLocation(locationList: List<ServiceLocation>) {
        val locationId = if (localStorageManager.currentService?.isZity() == true) {
            MarketManager.getSelectedMarketOrDefault().id
        } else {
            localStorageManager.glideMember?.companyId
        }
        val location = locationList.find { it.id == locationId }
        if (location == null) {
            setSelectedLocation(locationList.firstOrNull())
        } else {
            setSelectedLocation(location)
        }
    }

    private fun setSelectedLocation(serviceLocation: ServiceLocation?) {
        if (serviceLocation != null) {
            // Passing false as the filter flag keeps the dropdown from being narrowed to entries
            // matching this name.
            binding.serviceLocationText.setText(serviceLocation.name, false)
            getLegalDocuments(serviceLocation.id)
        }
    }

    /**
     * Always asks the network, and a failed result becomes an empty list, which leaves the
     * selector empty.
     */
    private suspend fun getZityLocations(): List<ServiceLocation> =
        GetLocationsUseCase().getLocations(forceNetworkCall = true).successOr(emptyList()).map { market ->
            ServiceLocation(
                id = market.id,
                name = market.name,
                isZityLocation = true,
                countryCode = market.countryCode,
            )
        }

    /**
     * Companies without a country name are dropped by the filter, which is what makes the !! on
     * countryName below hold.
     */
    private suspend fun getGlideLocations(): List<ServiceLocation> =
        GetGlideCountriesUseCase().getAllowedGlideCompanies().filter { it.countryName != null }
            .map { glideCompany ->
                ServiceLocation(
                    id = glideCompany.companyId,
                    name = glideCompany.countryName!!,
                    isZityLocation = false,
                    countryCode = glideCompany.countryCode,
                )
            }

    private fun getRemoteConfigDocs() {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // The config value is run through getLanguageDocuments before being shown, and it is only
        // displayed when the menu adapter is installed.
        val docs = remoteConfig.termsAndConditions
        (binding.optionsRecyclerview.adapter as? TermsAndConditionsAdapter)?.setLegalDocuments(
            TermsAndConditionElement.getLanguageDocuments(docs),
        )
    }

    private fun getLegalDocuments(marketId: String) {
        // The id is recorded only for Zity, so a Glide company id is never sent as zityServiceId.
        zityServiceId =
            marketId.takeIf { localStorageManager.currentService?.isZity() == true }
        lifecycleScope.launch {
            setLoading(true)
            legalDocuments = LegalDocumentsUseCase().getLegalDocuments(
                serviceId = marketId,
            ).successOr(emptyList())
            setLoading(false)
            (binding.optionsRecyclerview.adapter as? LegalDocumentsAdapter)?.apply {
                setLegalDocuments(legalDocuments)
            }
        }
    }

    /**
     * Observers are told about the click before the URL is opened. A source of any other type
     * resolves to an empty string, and that empty string is still passed to launchUrl.
     */
    override fun onOptionClick(source: Any) {
        observers.forEach {
            it.onOptionClick(source)
        }
        val url = when (source) {
            is LocalizedUrl -> source.url
            is LegalDocument -> source.localeUrl?.url.orEmpty()
            is String -> source
            else -> null
        }.orEmpty()
        requireActivity().launchUrl(url)
    }

    private fun initMenuItemsRecyclerView() {
        binding.optionsRecyclerview.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = TermsAndConditionsAdapter(this@MenuTermsAndConditionsFragment)
        }
    }

    private fun initCheckboxRecyclerView() {
        binding.optionsRecyclerview.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = LegalDocumentsAdapter(this@MenuTermsAndConditionsFragment)
        }
    }

    /**
     * The argument is ignored and the whole list is re-checked. The save button is enabled only
     * when every mandatory document is accepted. For example, with two mandatory documents and
     * only one accepted, the button is disabled. An empty list enables it.
     */
    override fun onDocumentCheckedChanged(legalDocument: LegalDocument?) {
        binding.saveButton.isEnabled = legalDocuments.all { !it.mandatory || it.isAccept }
    }

    /**
     * Tapping a document in checkbox mode has no effect here.
     */
    override fun onDocumentClick(legalDocument: LegalDocument) {
        // Nothing to do here
    }

    companion object {
        /**
         * Creates a fragment without arguments; all setup happens in init.
         */
        fun newInstance(): MenuTermsAndConditionsFragment = MenuTermsAndConditionsFragment()
    }
}

/*
 * Lets a user create a business profile or, in edit mode, change only the cost center and email of
 * an existing one. In create mode the screen first lists service locations, and picking one swaps
 * the list for the form. Each field listener copies its text into the shared businessProfile and
 * recomputes whether continue is enabled. Continue then opens document validation, and its OK
 * result stores the image URL and triggers the create call. In edit mode the profile arrives as
 * JSON in the intent, the form shows at once with most fields disabled, and continue sends the
 * update directly; chosenLocation and editMode together decide back navigation and which validity
 * rule applies.
 */
package es.milevik.carsharing.profile.payment.business

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.authentication.signup.ChooseYourLocationAdapter
import es.milevik.carsharing.authentication.signup.OnLocationClickListener
import es.milevik.carsharing.authentication.signup.models.ServiceLocation
import es.milevik.carsharing.common.constants.RequestCodes
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.extensions.toArrayList
import es.milevik.carsharing.common.helpers.CountryCodeHelper
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseActivity
import es.milevik.carsharing.common.ui.dialog.GlideCustomDialogFragment
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.databinding.AddBusinessProfileActivityBinding
import es.milevik.carsharing.model.BusinessProfile
import es.milevik.carsharing.model.CreateBusinessProfileRequest
import es.milevik.carsharing.model.Location
import es.milevik.carsharing.model.UpdateBusinessProfileRequest
import es.milevik.carsharing.model.isValid
import es.milevik.carsharing.usecases.map.GetLocationsUseCase
import es.milevik.carsharing.usecases.profile.BusinessProfileUseCase
import es.milevik.carsharing.usecases.profile.CustomerUseCases
import kotlinx.coroutines.launch

/**
 * Receives the location list's clicks through onLocationClick and the completion dialog's buttons
 * through onPositiveButton and onNegativeButton.
 */
class AddBusinessProfileActivity : ViewBindingBaseActivity<AddBusinessProfileActivityBinding>(),
    OnLocationClickListener, GlideCustomDialogFragment.OnDialogClickListener {

    /**
     * Null while the location list is showing; set by onLocationClick and cleared by back. In
     * create mode setNextButtonStatus reads its name with !!, so field listeners must only fire
     * once a location is chosen.
     */
    private var chosenLocation: ServiceLocation? = null
    private val observers = mutableSetOf<Observer>()
    override val bindingInflater: (LayoutInflater) -> ViewBinding = AddBusinessProfileActivityBinding::inflate
    /**
     * Starts with every field null and is filled one field at a time by the text listeners; in
     * edit mode fillEditData replaces it with the decoded company object.
     */
    private var businessProfile = BusinessProfile(null, null, null, null, null, null, null, null, null, null, null, null)
    /**
     * Set only from the document validation result, so it stays null until that screen returns OK,
     * and is then passed into the create request.
     */
    private var documentImageUrl: String? = null

    /**
     * Judges the whole inserted chunk: one character that is neither letter nor digit makes it
     * return "", which drops the entire insertion, while null keeps the input as typed. Pasting
     * "B-123" inserts nothing; typing "B123" is kept.
     */
    private val alphanumericFilter = InputFilter { source, start, end, _, _, _ ->
        for (i in start until end) {
            if (!Character.isLetterOrDigit(source[i])) {
                return@InputFilter ""
            }
        }
        return@InputFilter null
    }

    /**
     * Same all-or-nothing rule for commas: pasting "Main St, 5" inserts nothing, while "Main St 5"
     * is kept.
     */
    private val noCommasFilter = InputFilter { source, start, end, _, _, _ ->
        for (i in start until end) {
            if (source[i] == ',') {
                return@InputFilter ""
            }
        }
        return@InputFilter null
    }

    private var editMode = false

    override fun init(savedInstanceState: Bundle?) {
        // Read once; a missing extra means create mode.
        editMode = intent.extras?.getBoolean("editMode") ?: false
        if (editMode) {
            // A missing or unparsable "company" extra gives null, so no fields are filled but the
            // screen still runs in edit mode with the blank profile.
            val company: BusinessProfile? = try { Injector.serializer.fromJson(intent?.extras?.getString("company"), BusinessProfile::class.java) } catch (e: Exception) { null }
            company?.let { fillEditData(it) }
            binding.zityToolbar.title = getString(R.string.EDIT_BUSINESS_BASIC_DATA_TITLE)
            binding.zityToolbar.setOnBackButtonClickListener { onBackPressedHandler() }
            binding.citiesRecycler.visibility = View.GONE
            binding.fieldsContainerScroll.visibility = View.VISIBLE
            binding.fieldsContainer.visibility = View.VISIBLE
            binding.continueButton.visibility = View.VISIBLE
            // Stays disabled until a listener reports a valid profile.
            binding.continueButton.isEnabled = false
            binding.costCenterField.visibility = View.VISIBLE
            binding.regionField.visibility = View.GONE
            binding.taxItField.visibility = View.GONE
            binding.continueButton.text = getString(R.string.EDIT_BUSINESS_BASIC_DATA_BUTTON)
            binding.continueButton.setOnClickListener {
                saveBusinessProfile()
            }
            // The listeners are attached after fillEditData has set the text, so the prefilled
            // values do not enable continue until the user edits a field.
            binding.emailField.doAfterTextChanged {
                businessProfile.email = it.toString()

                setNextButtonStatus()

            }
            binding.costCenterField.doAfterTextChanged {
                businessProfile.costCenter = it.toString()
                setNextButtonStatus()
            }

            // Region and tax fields are shown only when the company's market name, lowercased, is
            // "milan"; a null company or an unknown locationId leaves them hidden.
            if (MarketManager.markets.firstOrNull { it.id == company?.locationId }?.name?.lowercase() == "milan") {
                binding.regionField.visibility = View.VISIBLE
                binding.taxItField.visibility = View.VISIBLE
            }

            // Everything except email and cost center is read-only when editing.
            binding.nameField.disable()
            binding.taxNumberField.disable()
            binding.addressField.disable()
            binding.countryField.disable()
            binding.cityField.disable()
            binding.zipCodeField.disable()
            binding.regionField.disable()
            binding.taxItField.disable()
        } else {
            binding.zityToolbar.setOnBackButtonClickListener { onBackPressedHandler() }
            binding.citiesRecycler.visibility = View.VISIBLE

            binding.nameField.doAfterTextChanged {
                businessProfile.name = it.toString()
                setNextButtonStatus()
            }
            binding.taxNumberField.doAfterTextChanged {
                businessProfile.nif = it.toString()
                setNextButtonStatus()
            }
            binding.taxNumberField.filters = arrayOf(alphanumericFilter)
            binding.addressField.doAfterTextChanged {
                businessProfile.address = it.toString()
                setNextButtonStatus()
            }
            binding.addressField.filters = arrayOf(noCommasFilter)
            binding.cityField.doAfterTextChanged {
                businessProfile.city = it.toString()
                setNextButtonStatus()
            }
            binding.zipCodeField.doAfterTextChanged {
                businessProfile.zipCode = it.toString()
                setNextButtonStatus()
            }
            binding.emailField.doAfterTextChanged {
                businessProfile.email = it.toString()
                setNextButtonStatus()
            }
            binding.costCenterField.doAfterTextChanged {
                businessProfile.costCenter = it.toString()
                setNextButtonStatus()
            }
            binding.regionField.doAfterTextChanged {
                businessProfile.region = it.toString()
                setNextButtonStatus()
            }
            binding.taxItField.doAfterTextChanged {
                businessProfile.taxIt = it.toString()
                setNextButtonStatus()
            }

            // Locations load asynchronously; the list fills in once they arrive, and stays empty
            // if loading failed.
            lifecycleScope.launch {
                val locationsCached = getCachedLocations()

                initCitiesRecyclerView(locationsCached)
            }
            setCountriesField()
        }
    }

    /**
     * In create mode with a location chosen, returns to the location list and clears
     * chosenLocation; values already typed remain in businessProfile. Otherwise the screen closes.
     */
    private fun onBackPressedHandler() {
        if (chosenLocation != null && !editMode) {
            chosenLocation = null
            binding.zityToolbar.title = getString(R.string.ADD_BUSINESS_PROFILE_SELECT_LOCATION)
            binding.citiesRecycler.visibility = View.VISIBLE
            binding.fieldsContainerScroll.visibility = View.GONE
            binding.fieldsContainer.visibility = View.GONE
            binding.continueButton.visibility = View.GONE
        } else {
            finish()
        }
    }

    private fun fillEditData(company: BusinessProfile) {
        // The passed object becomes businessProfile itself, so later listener writes change this
        // same instance.
        businessProfile = company
        // Cost center and email are replaced with the stored customer's business profile values;
        // the email comes from its businessEmail field.
        company.costCenter = Injector.localStorageManager.customer.businessProfile?.costCenter
        company.email = Injector.localStorageManager.customer.businessProfile?.businessEmail
        binding.nameField.setText(company.name.toString())
        binding.taxNumberField.setText(company.nif.toString())
        binding.addressField.setText(company.address.toString())
        // The country's display name is looked up by id in the country list; if no entry matches,
        // the raw country value is shown.
        lifecycleScope.launch {
            binding.countryField.text =
                CountryCodeHelper.getCountriesList(this@AddBusinessProfileActivity)
                    .firstOrNull { it.id == company.country }?.name
                    ?: company.country.toString()
        }
        binding.cityField.setText(company.city.toString())
        binding.zipCodeField.setText(company.zipCode.toString())

        binding.regionField.setText(company.region.toString())
        binding.taxItField.setText(company.taxIt.toString())

        // An empty string is shown when the stored value is null.
        binding.costCenterField.setText(if (Injector.localStorageManager.customer.businessProfile?.costCenter != null) Injector.localStorageManager.customer.businessProfile?.costCenter.toString() else "")
        binding.emailField.setText(if (Injector.localStorageManager.customer.businessProfile?.businessEmail != null) Injector.localStorageManager.customer.businessProfile?.businessEmail.toString() else "")
    }

    /**
     * Shows loading and then makes one of two calls. Editing sends the stored profile id with the
     * cost center and email. Creating sends the nif, the whole profile and the document image URL.
     */
    private fun saveBusinessProfile() {
        setLoading(true)
        lifecycleScope.launch {
            if (editMode) {
                val bpuc = BusinessProfileUseCase()
                val updateBusinessProfileRequest = UpdateBusinessProfileRequest(
                    Injector.localStorageManager.customer.businessProfile?.id.toString(),
                    businessProfile.costCenter, businessProfile.email, null, null
                )
                val request = bpuc.update(updateBusinessProfileRequest)
                when (request) {
                    is Result.Success -> {
                        val response = request.data
                        val customerUseCases = CustomerUseCases()
                        // After a successful update the customer is fetched again before the
                        // screen closes.
                        customerUseCases.getCustomer()
                        setLoading(false)
                        finish()
                    }
                    is Result.Error -> {
                        val errorMessage = request.errorMessageResId
                        val socketErrorDescription = request.socketErrorDescription
                        setLoading(false)
                        // Every error shows the same generic message, whatever error details the
                        // result carries.
                        showErrorPopup(R.string.GENERIC_ERROR)
                    }
                }
            } else {
                val bpuc = BusinessProfileUseCase()
                val createBusinessProfileRequest = CreateBusinessProfileRequest(
                    businessProfile.nif, businessProfile, documentImageUrl
                )
                when (val request = bpuc.create(createBusinessProfileRequest)) {
                    is Result.Success -> {
                        val response = request.data
                        val customerUseCases = CustomerUseCases()
                        val getCustomerRequest = customerUseCases.getCustomer()
                        setLoading(false)
                        // Marks that a profile awaits approval; the screen closes only when the
                        // completion dialog's positive button is pressed.
                        Injector.localStorageManager.hasRequestedProfileToApprove = true
                        AddBusinessProfileCompletedDialog()
                            .show(supportFragmentManager, "AddBusinessProfileCompletedDialog")
                    }
                    is Result.Error -> {
                        val errorMessage = request.errorMessageResId
                        val socketErrorDescription = request.socketErrorDescription
                        showErrorPopup(R.string.GENERIC_ERROR)
                        setLoading(false)
                    }
                }
            }
        }
    }

    /**
     * Returns the locations on success and an empty list on any error, so a failure shows an empty
     * list instead of an error.
     */
    private suspend fun getCachedLocations(): MutableList<Location> {
        val locations = mutableListOf<Location>()

        val gluc = GetLocationsUseCase()
        val res = gluc.getLocations(false)

        if (res is Result.Success) {
            locations.addAll(res.data.toArrayList())
        }

        return locations
    }

    private fun initCitiesRecyclerView(locations: List<Location>) {
        // One span in a vertical grid gives a single-column list.
        binding.citiesRecycler.layoutManager = GridLayoutManager(binding.root.context, 1, RecyclerView.VERTICAL, false)

        // Every location is offered as selectable.
        val serviceLocations = locations.map { ServiceLocation(it.id, it.name, true, countryCode = it.countryCode) }

        // Clicks come back to this activity through onLocationClick.
        binding.citiesRecycler.adapter = ChooseYourLocationAdapter(serviceLocations, this)
    }

    /**
     * Clears the loading state itself before showing the alert.
     */
    private fun showErrorPopup(messageId: Int) {
        setLoading(false)
        DialogFactory.showAlertDialog(
            this,
            message = this.getString(messageId),
            positiveButtonText = getString(R.string.ACCEPT)
        )
    }

    /**
     * Shows loading while the country list is fetched, then offers each entry labelled as "id,
     * name".
     */
    private fun setCountriesField() = lifecycleScope.launch {
        setLoading(true)
        val countries = CountryCodeHelper.getCountriesList(this@AddBusinessProfileActivity)
        val items = countries.map { "${it.id}, ${it.name}" }
        setLoading(false)
        binding.countryField.setItemsAdapter(items)
        binding.countryField.setOnItemClickListener { position ->
            val country = countries[position.toInt()]
            binding.countryField.text = country.name
            businessProfile.country = country.id

            setNextButtonStatus()
        }
    }

    /**
     * Switches from the location list to the form, records the location id and keeps continue
     * disabled until the form is valid.
     */
    override fun onLocationClick(location: ServiceLocation) {
        chosenLocation = location
        businessProfile.locationId = location.id
        binding.zityToolbar.title = getString(R.string.ADD_BUSINESS_PROFILE_TITLE)
        binding.citiesRecycler.visibility = View.GONE
        binding.fieldsContainerScroll.visibility = View.VISIBLE
        binding.fieldsContainer.visibility = View.VISIBLE
        binding.continueButton.visibility = View.VISIBLE
        binding.continueButton.isEnabled = false
        binding.costCenterField.visibility = View.VISIBLE
        binding.regionField.visibility = View.GONE
        binding.taxItField.visibility = View.GONE

        binding.continueButton.setOnClickListener {
            // Here continue does not save; saving starts in onActivityResult once document
            // validation returns OK.
            MainNavigator.goToDocumentValidationForResult(this)
        }
        // The Milan-only fields depend on the lowercased location name.
        if (location.name.lowercase() == "milan") {
            binding.regionField.visibility = View.VISIBLE
            binding.taxItField.visibility = View.VISIBLE
        }
    }

    private fun setNextButtonStatus() {
        // Editing checks validity with no location, while creating passes the lowercased name of
        // the chosen location, so the required fields can differ by city.
        binding.continueButton.isEnabled = if (editMode){businessProfile.isValid(null)} else {businessProfile.isValid(chosenLocation!!.name.lowercase())}
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // While the create form is shown, back returns to city selection; otherwise the base
        // implementation closes the screen.
        if (chosenLocation != null && !editMode) {
            onBackPressedHandler()
        } else {
            super.onBackPressed()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result of the document validation screen opened from the continue button
        if (requestCode == RequestCodes.DOCUMENT_VALIDATION && resultCode == Activity.RESULT_OK) {
            // The image URL comes from the "result" extra and may be null if the extra is absent.
            documentImageUrl = data?.getStringExtra("result")
            saveBusinessProfile()
        }
    }

    override fun onPositiveButton(tag: String?) {
        // Only the completion dialog's tag closes the screen; other dialogs' positive buttons are
        // ignored.
        if (tag == "AddBusinessProfileCompletedDialog") {
            finish()
        }
    }

    /**
     * Negative buttons are ignored.
     */
    override fun onNegativeButton(tag: String?) {}

    interface Observer {
        fun onNextClicked()
    }

    override fun onStop() {
        super.onStop()
        // The observer set is emptied each time the activity stops.
        observers.clear()
    }

    companion object {
        fun newInstance(): AddBusinessProfileActivity {
            return AddBusinessProfileActivity()
        }
    }
}

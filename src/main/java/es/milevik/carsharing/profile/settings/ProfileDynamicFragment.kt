/*
 * Shows an editable form of the member's personal data, loaded from GetBffMemberUseCase, and sends
 * values back through RequiredFieldsUseCase as a list of "add" entries built from the inputs.
 * Loading fills the inputs, decides whether birthday, nationality and the Italian fiscal code can
 * be edited, and then attaches text listeners that recompute whether the continue button is
 * enabled. Picker choices are kept in countryValue, nationalityValue and genderValue rather than
 * read back from the widgets. Pressing continue notifies the registered observers and then builds
 * toUpdateFields from the current inputs and the loaded userDetails; on success the screen
 * navigates back, and on error it shows a dialog.
 */
package es.milevik.carsharing.profile.settings

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import es.milevik.carsharing.R
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.helpers.CountryCodeHelper
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseFragment
import es.milevik.carsharing.common.ui.widget.ZityPickerWithDropdown
import es.milevik.carsharing.common.utils.GenericUtils
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.bff.model.Address
import es.milevik.carsharing.data.network.api.bff.model.Gender
import es.milevik.carsharing.data.network.api.bff.model.UserDetails
import es.milevik.carsharing.data.network.api.bff.model.UserUpdateDetails
import es.milevik.carsharing.databinding.ProfileDynamicFragmentBinding
import es.milevik.carsharing.usecases.authentication.RequiredFieldsUseCase
import es.milevik.carsharing.usecases.profile.GetBffMemberUseCase
import kotlinx.coroutines.launch

internal class ProfileDynamicFragment : ViewBindingBaseFragment<ProfileDynamicFragmentBinding>() {

    override val bindingInflater: (android.view.LayoutInflater) -> androidx.viewbinding.ViewBinding = ProfileDynamicFragmentBinding::inflate

    /**
     * Listeners told when continue is pressed; the set is emptied in onStop, so listeners
     * registered before the fragment stops are no longer called afterwards.
     */
    private val observers: MutableSet<Observer> = mutableSetOf()
    /**
     * Patch entries for one submit; updateUserData clears this list first, so entries from an
     * earlier submit are never sent again.
     */
    private val toUpdateFields: MutableList<UserUpdateDetails> = mutableListOf()

    private var countryValue: String? = null
    private var nationalityValue: String? = null
    /**
     * Stays OTHER when the server returns no gender, and is then shown in the civility field and
     * sent as that value.
     */
    private var genderValue: Gender = Gender.OTHER

    /**
     * Member data as last loaded; null until the fetch succeeds, and the null-safe reads below
     * then treat every server value as absent.
     */
    private var userDetails: UserDetails? = null

    override fun onStop() {
        super.onStop()
        observers.clear()
    }

    override fun onResume() {
        super.onResume()
        // Re-checks the button on return to the screen, because picker values may have changed
        // while the fragment was paused.
        setNextButtonStatus()
    }

    override fun init() {
        initButtons()
        initFields()
    }

    private fun initButtons() {
        binding.zityToolbar.title = getString(R.string.PROFILE_BASIC_DATA_EDIT_TITLE)

        binding.zityToolbar.setOnBackButtonClickListener {
            MainNavigator.goBack()
        }

        // Observers run before loading starts and before any field is collected, so they see the
        // form exactly as the user left it.
        binding.continueButton.setOnClickListener {
            observers.forEach {
                it.onNextClicked()
            }
            setLoading(true)
            lifecycleScope.launch {
                updateUserData()
            }.invokeOnCompletion {
                setLoading(false)
            }
        }
    }


    private fun setNextButtonStatus() {
        // Disabled when a field the server had filled is now empty, or when an editable birthday
        // has an error. Example: server firstName "Ana" and the field cleared gives disabled;
        // server firstName empty and the field empty leaves it enabled, so optional blanks never
        // block continuing.
        binding.continueButton.isEnabled =
            !((binding.address.text.isNullOrEmpty() && !userDetails?.address?.address.isNullOrEmpty())
                    || (binding.zipCode.text.isNullOrEmpty() && !userDetails?.address?.zipCode.isNullOrEmpty())
                    || (binding.city.text.isNullOrEmpty() && !userDetails?.address?.city.isNullOrEmpty())
                    || (binding.firstName.text.isNullOrEmpty() && !userDetails?.firstName.isNullOrEmpty())
                    || (binding.lastName.text.isNullOrEmpty() && !userDetails?.lastName.isNullOrEmpty())
                    || (binding.civility.text.isNullOrEmpty() && userDetails?.gender != null)
                    || (countryValue.isNullOrEmpty() && !userDetails?.address?.country.isNullOrEmpty())
                    || (nationalityValue.isNullOrEmpty() && !userDetails?.nationality.isNullOrEmpty())
                    || (binding.birthday.isEnabled && !binding.birthday.error.isNullOrEmpty())
                    )
    }

    /**
     * Turns loading off before the dialog opens; the optional callback runs only when the positive
     * button is pressed.
     */
    private fun showPopup(message: Int, onPositiveButtonClick: (() -> Unit)? = null) {
        setLoading(false)
        DialogFactory.showAlertDialog(
            context = requireActivity(),
            message = getString(message),
            positiveButtonText = getString(R.string.ACCEPT),
            onPositiveButtonClick = {
                onPositiveButtonClick?.invoke()
            }
        )
    }

    private fun initFields() {
        // Nationality starts disabled and is enabled only when the server has no nationality, so a
        // stored nationality cannot be changed from here.
        binding.nationality.disable()
        initCivilityAdapter()
        initCountryAdapter(binding.country)
        initCountryAdapter(binding.nationality)

        lifecycleScope.launch {
            val result = GetBffMemberUseCase().getMember()
            when (result) {
                is Result.Success -> {
                    userDetails = result.data
                    // Keeps the OTHER default when the server gender is null instead of
                    // overwriting it with null.
                    userDetails?.gender?.let { genderValue = it }
                    binding.civility.text = genderValue.toString()
                    binding.firstName.setText(userDetails?.firstName)
                    binding.lastName.setText(userDetails?.lastName)
                    binding.birthdayText.setText(
                        GenericUtils.formatDateFromApiToDisplay(
                            userDetails?.birthDate
                        )
                    )

                    // Birthday becomes editable only when the server has none; this flag also
                    // controls the date watcher below and whether /birthDate is sent.
                    if (userDetails?.birthDate.isNullOrEmpty()) {
                        binding.birthday.isEnabled = true
                    }

                    binding.phoneNumber.setText(userDetails?.phoneNumber)
                    binding.address.setText(userDetails?.address?.address)
                    binding.zipCode.setText(userDetails?.address?.zipCode)
                    binding.city.setText(userDetails?.address?.city)
                    binding.country.text = getCountryFromIso(userDetails?.address?.country)
                    // countryValue is set only for a non-empty code, so an empty server value
                    // stays null and does not count as a chosen country.
                    if (!userDetails?.address?.country.isNullOrEmpty()) {
                        countryValue = userDetails?.address?.country
                    }
                    if (!userDetails?.nationality.isNullOrEmpty()) {
                        nationalityValue = userDetails?.nationality

                        binding.nationality.text = getCountryFromIso(nationalityValue)
                    } else {
                        binding.nationality.enable()
                    }
                    // Fiscal code is shown for an Italian address or an existing code, but
                    // editable only for Italy with no stored code. Example: country "FR" with a
                    // stored code shows it read-only.
                    if (isItaly(userDetails?.address?.country)
                        || !userDetails?.italianFiscalCode.isNullOrEmpty()
                    ) {
                        binding.italianFiscalCode.visibility = View.VISIBLE
                        binding.italianFiscalCode.setEditable(
                            isItaly(userDetails?.address?.country)
                                    && userDetails?.italianFiscalCode.isNullOrEmpty()
                        )

                        binding.italianFiscalCode.setText(userDetails?.italianFiscalCode)
                    } else {
                        binding.italianFiscalCode.visibility = View.GONE
                    }

                    setDrivingLicenseFields()
                    setIdentityDocumentFields()
                    setNextButtonStatus()

                    // Re-evaluate the continue button whenever a field changes
                    binding.civility.doOnTextChanged { _, _, _, _ ->
                        setNextButtonStatus()
                    }
                    binding.firstName.doOnTextChanged { _, _, _, _ ->
                        setNextButtonStatus()
                    }
                    binding.lastName.doOnTextChanged { _, _, _, _ ->
                        setNextButtonStatus()
                    }
                    binding.address.doOnTextChanged { _, _, _, _ ->
                        setNextButtonStatus()
                    }
                    binding.zipCode.doOnTextChanged { _, _, _, _ ->
                        setNextButtonStatus()
                    }
                    binding.city.doOnTextChanged { _, _, _, _ ->
                        setNextButtonStatus()
                    }

                    if (binding.birthday.isEnabled) {
                        addDateTextChanged(binding.birthdayText, binding.birthday)
                    }
                }

                is Result.Error -> {
                    showPopup(R.string.UNKNOWN_ERROR_DESCRIPTION)
                }
            }
        }
        setLoading(false)
    }

    /**
     * Case-insensitive, so "it" and "IT" both match; null gives false.
     */
    private fun isItaly(addressCountry: String?) =
        ("IT".equals(addressCountry, ignoreCase = true))

    private fun setDrivingLicenseFields() {
        binding.apply {
            drivingLicenseNumber.setText(userDetails?.drivingLicense?.number)
            drivingLicensePlaceOfIssue.setText(userDetails?.drivingLicense?.cityOfEmission)
            drivingLicenseFirstIssueDate.setText(
                GenericUtils.formatDateFromApiToDisplay(
                    userDetails?.drivingLicense?.firstEmissionDate
                )
            )
            drivingLicenseIssueDate.setText(
                GenericUtils.formatDateFromApiToDisplay(
                    userDetails?.drivingLicense?.emissionDate
                )
            )
            drivingLicenseExpirationDate.setText(
                GenericUtils.formatDateFromApiToDisplay(
                    userDetails?.drivingLicense?.expirationDate
                )
            )
        }
    }

    private fun setIdentityDocumentFields() {
        binding.apply {
            identityDocumentNumber.setText(userDetails?.identityDocument?.number)
            identityDocumentExpirationDate.setText(
                GenericUtils.formatDateFromApiToDisplay(
                    userDetails?.identityDocument?.expirationDate
                )
            )
            identityDocumentIssueDate.setText(
                GenericUtils.formatDateFromApiToDisplay(
                    userDetails?.identityDocument?.emissionDate
                )
            )
        }
    }

    /**
     * Validates a dd-MM-yyyy date as it is typed and inserts the dashes automatically.
     */
    private fun addDateTextChanged(
        textInput: TextInputEditText,
        textLayout: TextInputLayout
    ) {
        textInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // An empty field clears the error instead of showing it, so a blank birthday does
                // not disable continue by this rule.
                if (!GenericUtils.isValidDate(
                        text.toString(),
                        "dd-MM-yyyy"
                    ) && !textInput.text.isNullOrEmpty()
                ) {
                    textLayout.error = getString(R.string.BASIC_DATA_ERROR_DATE)
                } else {
                    textLayout.error = null
                }

                text?.let {
                    val length = it.length
                    // count > 0 limits this to insertions, so deleting back to length 2 does not
                    // add a dash again. Example: typing "1" then "2" gives "12", which becomes
                    // "12-" with the cursor at 3. The setText call fires this method again with
                    // length 3, which adds nothing.
                    if ((length == 2 || length == 5) && count > 0) {
                        textInput.setText(textInput.text?.insert(length, "-"))
                        textInput.setSelection(length + 1)
                    }
                }

                setNextButtonStatus()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    private fun initCivilityAdapter() {
        // Item positions in the adapter match Gender.entries, so the click index selects the same
        // entry in both lookups below.
        val genres = Gender.entries.toTypedArray()
        binding.civility.setItemsAdapter(genres.map { it.toString() })

        initCivilityListeners(genres)
    }

    /**
     * Serves both the country and nationality pickers; the view id decides which value a selection
     * updates.
     */
    private fun initCountryAdapter(textView: ZityPickerWithDropdown) {
        val countriesList = CountryCodeHelper.getCountriesList(requireContext(), "")

        // Items are shown as "id, name", but a selection writes only the name into the field and
        // keeps the id separately.
        textView.setItemsAdapter(countriesList.map { "${it.id}, ${it.name}" })

        textView.setOnItemClickListener {
            val country = countriesList[it.toInt()]
            textView.text = countriesList[it.toInt()].name
            // Only the country picker changes the fiscal-code rules, using the same
            // visible/editable conditions as in initFields.
            if (textView.id == R.id.country) {
                countryValue = country.id

                binding.italianFiscalCode.visibility =
                    if (isItaly(countryValue) || !userDetails?.italianFiscalCode.isNullOrEmpty()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                binding.italianFiscalCode.setEditable(
                    isItaly(countryValue)
                            && userDetails?.italianFiscalCode.isNullOrEmpty()
                )
            } else {
                nationalityValue = country.id
            }
            setNextButtonStatus()
        }
    }

    private fun initCivilityListeners(genres: Array<Gender>) {
        binding.civility.setOnItemClickListener {
            val genre = genres[it.toInt()]
            binding.civility.text = genre.toString()
            genderValue = Gender.entries[it.toInt()]
        }
    }

    /**
     * Collects address, names, fiscal code, gender, nationality and birthday into toUpdateFields,
     * then sends them in one request.
     */
    private fun updateUserData() {
        toUpdateFields.clear()

        addAddressFields()

        updateField("/firstName", binding.firstName.text, userDetails?.firstName)
        updateField("/lastName", binding.lastName.text, userDetails?.lastName)

        // The fiscal code is sent only while its field is visible, so a value left over from a
        // previous Italian country choice is dropped after switching to another country.
        if (binding.italianFiscalCode.isVisible) {
            updateField(
                "/italianFiscalCode",
                binding.italianFiscalCode.text,
                userDetails?.italianFiscalCode
            )
        }

        // genderValue is never null, so a /gender entry is appended on every submit.
        updateField("/gender", genderValue, userDetails?.gender)
        // Nationality and birthday are sent only while their inputs are enabled, which happens
        // only when the server had no value for them.
        if (!nationalityValue.isNullOrEmpty() && binding.nationality.isEnabled) {
            updateField("/nationality", nationalityValue!!, userDetails?.nationality)
        }

        if (!binding.birthdayText.text.isNullOrEmpty() && binding.birthday.isEnabled) {
            val newDate =
                GenericUtils.formatDateFromDisplayToApi(binding.birthdayText.text.toString())
            // A date that formatDateFromDisplayToApi cannot convert yields null or empty and is
            // skipped, rather than sent.
            if (!newDate.isNullOrEmpty()) {
                updateField("/birthDate", newDate, userDetails?.birthDate)
            }
        }

        lifecycleScope.launch {
            // toList() sends a copy, so clearing toUpdateFields on a later submit does not change
            // the list already passed to the request.
            when (val result = RequiredFieldsUseCase().updateUser(toUpdateFields.toList())) {
                is Result.Success -> {
                    MainNavigator.goBack()
                }

                is Result.Error -> {
                    showPopup(R.string.UNKNOWN_ERROR_DESCRIPTION)
                    Logger.d(
                        "BASICDATAACTIVITY",
                        "error path ${result.errorMessageResId} ${result.socketErrorDescription}"
                    )
                }
            }
        }
    }

    private fun addAddressFields() {
        val toUpdateAddress = Address().apply {
            address = binding.address.text
            country = countryValue
            city = binding.city.text
            zipCode = binding.zipCode.text
        }

        // The address entry is added only when Address.isEmpty() reports that the collected
        // address has content.
        if (!toUpdateAddress.isEmpty()) {
            toUpdateFields.add(RequiredFieldsUseCase().getAddressSnapshot(toUpdateAddress))
        }
    }

    /**
     * A null code returns null; a code missing from the country list falls back to the code
     * itself. Example: "XX" is shown as "XX".
     */
    private fun getCountryFromIso(isoCode: String?): String? {
        if (isoCode == null) return null
        val countries = CountryCodeHelper.getCountriesList(requireContext(), "")
        val country = countries.firstOrNull { it.id == isoCode }
        return country?.name ?: isoCode
    }


    /**
     * A String value is added when it is non-empty, or when it is empty but the initial value was
     * a non-empty string or any non-null non-string value. Example: "" with initial "Ana" is sent,
     * which clears the name; "" with initial null is skipped. Any other non-null value is always
     * added.
     */
    private fun updateField(path: String, value: Any?, initialValue: Any?) {
        when (value) {
            is String -> {
                if (value.isNotEmpty() || (initialValue != null && (initialValue !is String || initialValue.isNotEmpty()))) {
                    val fieldToUpdate = UserUpdateDetails(
                        op = "add",
                        path = path,
                        value = value
                    )
                    toUpdateFields.add(fieldToUpdate)
                }
            }

            else -> {
                if (value != null) {
                    val fieldToUpdate = UserUpdateDetails(
                        op = "add",
                        path = path,
                        value = value
                    )
                    toUpdateFields.add(fieldToUpdate)
                }
            }
        }
    }


    /**
     * Single-method interface, so a lambda can be passed wherever an Observer is expected.
     */
    internal fun interface Observer {
        fun onNextClicked()
    }

    companion object {
        fun newInstance() = ProfileDynamicFragment()
    }
}

/*
 * Collects a user's name, surname and location for one sign-up step and hands them to a
 * SignUpStepHandler as a SignUpRequest. When init runs, it starts loading the location list in a
 * coroutine and preselects the current market. It also wires text watchers that keep trimmed
 * copies of the fields and enable the next button only when both are non-empty. The next click
 * validates the name and surname, builds a new request and calls onNextStep. The listeners and the
 * coroutine share the name, surname, location and locations fields.
 */
package es.milevik.carsharing.authentication.signup.steps

import android.Manifest
import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.google.android.gms.location.LocationServices
import es.milevik.carsharing.R
import es.milevik.carsharing.authentication.signup.SignUpActivity
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.extensions.hasPermission
import es.milevik.carsharing.common.extensions.isValidName
import es.milevik.carsharing.common.managers.LocationManager
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.ui.base.ViewBindingBaseFragment
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.model.SignUpRequest
import es.milevik.carsharing.databinding.SignUpNameFragmentBinding
import es.milevik.carsharing.model.Location
import es.milevik.carsharing.usecases.map.GetLocationsUseCase
import kotlinx.coroutines.launch

/**
 * Fragment to ask for signup user name data.
 *
 */
class SignUpNameFragment : ViewBindingBaseFragment<SignUpNameFragmentBinding>(), SignUpStep {

    private var signUpStepHandler: SignUpStepHandler? = null

    /**
     * Set either by the picker or by the market default after the locations load; code that only
     * shows it checks isInitialized first.
     */
    private lateinit var location: Location

    /**
     * Trimmed copies of the two text fields, refreshed by setNextButtonStatus on every edit and
     * read by validation and by the request built on next.
     */
    private var name = ""
    private var surname = ""

    /**
     * Replaced on each successful next click by a request holding only the four fields this step
     * sets.
     */
    private lateinit var signUpData: SignUpRequest
    /**
     * Empty until the load succeeds, so the picker shows no items before then; once filled,
     * getCachedLocations skips any further load.
     */
    private var locations: List<Location> = listOf()

    companion object {
        private const val TAG = "SignUpNameFragment"

        fun newInstance(signUpStepHandler: SignUpStepHandler): SignUpNameFragment {
            val fragment = SignUpNameFragment()
            // The handler is kept only as a field and is not saved in arguments; a fragment
            // recreated by the system takes it in onAttach from the hosting SignUpActivity.
            fragment.signUpStepHandler = signUpStepHandler
            return fragment
        }
    }

    override val bindingInflater: (LayoutInflater) -> ViewBinding
        get() = SignUpNameFragmentBinding::inflate

    /**
     * Takes the handler from the hosting [SignUpActivity] when it was not passed through
     * [newInstance].
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (signUpStepHandler == null) {
            signUpStepHandler = (context as? SignUpActivity)?.stepHandler
        }
    }

    /**
     * getCachedLocations only launches a coroutine and returns, so the fields and button are wired
     * before the locations arrive.
     */
    override fun init() {
        getCachedLocations()
        initEditTexts()
        initButtons()
    }

    override fun setSignUpData(signUpData: SignUpRequest) {
        this.signUpData = signUpData
    }

    /**
     * Initialize name, surname and locations edit texts.
     */
    private fun initEditTexts() {
        binding.etSignUpNameName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                setNextButtonStatus()
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        binding.etSignUpNameSurname.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                setNextButtonStatus()
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        binding.etSignUpNameLocation.apply {
            // TYPE_NULL keeps the soft keyboard away, so this field only gets text from the
            // picker; both click and focus open it because the first tap may only give focus.
            inputType = InputType.TYPE_NULL
            setOnClickListener {
                showLocationPicker()
            }
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) showLocationPicker()
            }
        }
    }

    /**
     * Initialize next button.
     */
    private fun initButtons() {

        // Sets the starting state from the current text, so the button starts disabled when both
        // fields are empty.
        setNextButtonStatus()

        binding.fabSignUpNameNext.apply {
            setOnClickListener {
                // Any earlier error is hidden first, so only the result of this validation is
                // shown.
                resetErrorMessage()
                if (areFieldsValid()) {
                    lifecycleScope.launch {
                        signUpStepHandler?.onLoading(true)
                        // fullName joins the trimmed values with one space, so "Ana" and "Ruiz"
                        // give "Ana Ruiz".
                        signUpData = SignUpRequest(
                            name = name,
                            surname = surname,
                            fullName = "$name $surname",
                            locationId = location.id
                        )

                        signUpStepHandler?.onLoading(false)
                        signUpStepHandler?.onNextStep(signUpData)
                    }
                }
            }
        }
    }

    /**
     * Show error message.
     */
    private fun setErrorMessage(errorMessage: String) {
        binding.evSignUpNameErrorView.apply {
            visibility = View.VISIBLE
            setErrorMessage(errorMessage)
        }
    }

    /**
     * Hide error message.
     */
    private fun resetErrorMessage() {
        binding.evSignUpNameErrorView.visibility = View.GONE
    }

    /**
     * Update next button status (enable/disable).
     */
    private fun setNextButtonStatus() {
        // Trimming makes text of only spaces count as empty, and "  Ana " is stored as "Ana".
        name = binding.etSignUpNameName.text.toString().trim()
        surname = binding.etSignUpNameSurname.text.toString().trim()

        binding.fabSignUpNameNext.isEnabled = name.isNotEmpty() && surname.isNotEmpty()
    }

    /**
     * Check if fields (name and surname) are valid.
     */
    private fun areFieldsValid() = when {
        // The name is checked before the surname, so at most one message shows; the surname
        // message appears only when the name passes.
        !name.isValidName() -> {
            setErrorMessage(getString(R.string.error_name_field_characters_invalid))
            false
        }
        !surname.isValidName() -> {
            setErrorMessage(getString(R.string.error_surname_field_characters_invalid))
            false
        }
        else -> true
    }

    /**
     * Show location picker dialog.
     */
    private fun showLocationPicker() {
        hideKeyboard()
        // Dialog positions match locations indexes because the items are built from that same list
        // in the same order.
        DialogFactory.showSimpleListDialog(
            context = requireContext(),
            items = locations.map { it.name }.toTypedArray(),
            onItemClicked = { position ->
                location = locations[position]
                binding.etSignUpNameLocation.setText(location.name)
                Logger.d(TAG, "showLocationPicker: selected location ${location.name}")
            }
        )
    }

    /**
     * Cache locations list.
     */
    private fun getCachedLocations() = lifecycleScope.launch {
        // Returning early avoids a second fetch and a loading flash when init runs again on the
        // same instance.
        if (locations.isNotEmpty()) return@launch

        signUpStepHandler?.onLoading(true)
        // forceNetworkCall = false lets the use case answer without a network call.
        val result = GetLocationsUseCase().getLocations(forceNetworkCall = false)

        when (result) {
            is Result.Success -> {
                locations = result.data

                /** Try to get the last known location. */
                if (activity?.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) == true) {
                    // The returned location is not kept here; any exception is logged and does not
                    // stop the market default below.
                    try {
                        val fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())
                        LocationManager.awaitLastLocation(fusedLocationClient)
                    } catch (e: Exception) {
                        Logger.w(TAG, "Unable to get last known location", e)
                    }
                }

                // The preselected location comes from MarketManager, not from an entry picked in
                // the loaded list.
                location = MarketManager.getCurrentMarketOrDefault()
            }
            is Result.Error -> setErrorMessage(getString(result.errorMessageResId))
        }

        // On the error path location may never have been set, and reading an unset lateinit would
        // throw, hence the guard.
        if (::location.isInitialized) binding.etSignUpNameLocation.setText(location.name)
        // Loading is turned off on both the success and error paths.
        signUpStepHandler?.onLoading(false)
    }

}

/*
 * Collects a phone number and country dial code during sign-up, checks them, writes them into the
 * sign-up request and submits it. onCreate restores the request from saved JSON, and init wires
 * the phone field, the code field and the "Next" fab. Typing refreshes `phone` and the fab's
 * enabled state. The code field opens a picker of countries parsed from a string array and
 * refreshes `countryCode`. On "Next", the fields are validated, `mobile` is set to `countryCode +
 * phone`, and SignUpUseCase runs; on success the handler moves on, and on failure an error is
 * shown.
 */
package es.milevik.carsharing.authentication.signup.steps

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.authentication.signup.SignUpActivity
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.extensions.isNotValidPhoneNumber
import es.milevik.carsharing.common.helpers.getDefaultCountryCode
import es.milevik.carsharing.common.ui.base.ViewBindingBaseFragment
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.model.SignUpRequest
import es.milevik.carsharing.databinding.SignUpPhoneFragmentBinding
import es.milevik.carsharing.usecases.authentication.SignUpUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * SignUp [Fragment] for entering the phone number.
 *
 * @see init method for implementation details.
 */
class SignUpPhoneFragment : ViewBindingBaseFragment<SignUpPhoneFragmentBinding>(), SignUpStep {

    /**
     * Used for handling sign up process in the parent activity.
     */
    private var signUpStepHandler: SignUpStepHandler? = null
    /**
     * Lateinit, so it must be set by onCreate or setSignUpData before it is read. It is replaced
     * by a copy carrying the mobile number before sign-up, and that copy is what onNextStep
     * receives.
     */
    private lateinit var signUpData: SignUpRequest

    /**
     * Trimmed text of the phone field, recomputed by setNextButtonStatus on every edit.
     */
    private var phone = ""
    /**
     * Trimmed text of the code field, read back after the default code is appended and after each
     * picker selection.
     */
    private var countryCode = ""

    override val bindingInflater: (LayoutInflater) -> ViewBinding = SignUpPhoneFragmentBinding::inflate

    /**
     * Takes the handler from the hosting [SignUpActivity] when it was not passed through
     * [newInstance].
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The null check keeps a handler already given through newInstance.
        if (signUpStepHandler == null) {
            // If the host is not a SignUpActivity, the handler stays null and every
            // `signUpStepHandler?.` call below does nothing.
            signUpStepHandler = (context as? SignUpActivity)?.stepHandler
        }
    }

    /**
     * Retrieve [signUpData] from the saved instance state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val jsonData = savedInstanceState?.getString(SIGN_UP_REQUEST_KEY)
        // Without saved state there is no JSON; whenever the serializer yields null, an empty
        // SignUpRequest is used instead.
        signUpData = Injector.serializer.fromJson(jsonData, SignUpRequest::class.java) ?: SignUpRequest()
    }

    /**
     * Save [signUpData] on screen configuration changes.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored as JSON under the same key that onCreate reads, so entered data survives
        // recreation.
        outState.putString(SIGN_UP_REQUEST_KEY, Injector.serializer.toJson(signUpData))
    }

    override fun init() {
        // Runs in lifecycleScope because initEditTexts suspends. The text listener is attached
        // before initButtons calls setNextButtonStatus, which reads the phone field.
        lifecycleScope.launch {
            initEditTexts()
            initButtons()
        }
    }

    override fun setSignUpData(signUpData: SignUpRequest) {
        this.signUpData = signUpData
    }

    /**
     * Updates the "Next" fab status whenever the phone number changes.
     *
     * Phone code TextInputEditText checks if focus changes in order to open country phone code picker.
     */
    private suspend fun initEditTexts() {
        //request focus again once the layout has settled
        binding.etSignUpPhonePhone.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                // After 200 ms, focus is requested again only if the field lost it in the
                // meantime.
                view.postDelayed({
                    if (!view.hasFocus()) {
                        view.requestFocus()
                    }
                }, 200)
            }
        }

        binding.etSignUpPhonePhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable?) {
                // Each edit recomputes `phone` and the fab state, so `phone` is current whenever
                // "Next" is pressed.
                setNextButtonStatus()
            }
        })

        // With TYPE_NULL the keyboard cannot edit the code, so it changes only through the picker.
        // Click and focus both open the picker, so the first tap works whether or not the field
        // was focused.
        binding.etSignUpPhoneCode.inputType = InputType.TYPE_NULL
        binding.etSignUpPhoneCode.setOnClickListener { showCountryCodePicker() }
        binding.etSignUpPhoneCode.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                showCountryCodePicker()
            }
        }

        // The default code is appended to any existing text, and `countryCode` is read back so it
        // matches what the field shows.
        binding.etSignUpPhoneCode.append(requireContext().getDefaultCountryCode())
        countryCode = binding.etSignUpPhoneCode.text.toString().trim()
    }

    /**
     * Allow to go to next fragment or finally sign up when user press "Next" fab.
     */
    private fun initButtons() {
        setNextButtonStatus()
        binding.fabSignUpPhoneNext.setOnClickListener {
            resetErrorMessage()
            // The fab is enabled at six characters, but the combined format check here can still
            // reject the number.
            if (areFieldsValid()) {
                lifecycleScope.launch {
                    signUpStepHandler?.onLoading(true)
                    // The mobile number is plain concatenation; for example, "+34" and "600123456"
                    // give "+34600123456".
                    signUpData = signUpData.copy(
                        mobile = countryCode + phone
                    )
                    // Loading is switched off here and switched on again inside signUp.
                    signUpStepHandler?.onLoading(false)
                    signUp()
                }
            }
        }
    }

    /**
     * Shows [DialogFactory.showSimpleListDialog] including [CountryCodeAdapter].
     */
    private fun showCountryCodePicker() = lifecycleScope.launch {
        // The keyboard is hidden first, and loading shows while the list is parsed off the main
        // thread.
        hideKeyboard()
        signUpStepHandler?.onLoading(true)
        val countries = getCountriesList()
        signUpStepHandler?.onLoading(false)

        DialogFactory.showSimpleListDialog(
            requireContext(),
            getString(R.string.select_country),
            adapter = CountryCodeAdapter(requireContext(), countries)
        ) { i ->
            val country = countries[i]
            binding.etSignUpPhoneCode.setText(
                getString(
                    R.string.country_code_plus_placeholder,
                    country.code
                )
            )
            // Read back from the field so that `countryCode` is the formatted text shown, not the
            // raw Int code.
            countryCode = binding.etSignUpPhoneCode.text.toString().trim()
            Logger.d(TAG, "showCountryCodePicker: selected code for ${country.name}")
        }
    }

    /**
     * Parse countries with phone code from [arrays.xml][R.array.country_codes].
     */
    private suspend fun getCountriesList(): List<Country> {
        return withContext(Dispatchers.Default) {
            val countries = ArrayList<Country>()
            requireContext().resources.getStringArray(R.array.country_codes).toList()
                .forEach {
                    // Each entry is split on commas into code, id and name; for example,
                    // "34,ES,Spain" gives Country(34, "ES", "Spain"). A non-numeric code makes
                    // toInt throw, and fewer than three parts throws an index error.
                    val countryInfo = it.split(",")
                    countries.add(
                        Country(
                            code = countryInfo[0].toInt(),
                            id = countryInfo[1],
                            name = countryInfo[2]
                        )
                    )
                }
            return@withContext countries
        }
    }

    private fun setNextButtonStatus() {
        phone = binding.etSignUpPhonePhone.text.toString().trim()
        // Enabled only at six or more trimmed characters; "12345" disables it and "123456" enables
        // it.
        binding.fabSignUpPhoneNext.isEnabled = phone.length >= 6
    }

    /**
     * Checks phone fields are valid.
     *
     * In case Phone field is not valid shows proper message in [binding.evSignUpPhoneErrorView].
     */
    private fun areFieldsValid(): Boolean {
        // The first failing branch wins, so only one message is shown. The empty-code branch is
        // reached only when the combined string passes the format check.
        return when {
            (countryCode + phone).isNotValidPhoneNumber() -> {
                setErrorMessage(getString(R.string.error_phone_number_field_characters_invalid))
                false
            }

            countryCode.trim().isEmpty() -> {
                setErrorMessage(getString(R.string.error_phone_code_empty))
                false
            }

            else -> true
        }
    }

    private fun setErrorMessage(errorMessage: String) {
        binding.evSignUpPhoneErrorView.visibility = View.VISIBLE
        binding.evSignUpPhoneErrorView.setErrorMessage(errorMessage)
    }

    private fun resetErrorMessage() {
        // Hidden before each attempt so that an earlier error does not stay visible.
        binding.evSignUpPhoneErrorView.visibility = View.GONE
    }

    /**
     * Show loading and perform sign up using SignUpUseCase.
     */
    private suspend fun signUp() {
        signUpStepHandler?.onLoading(true)
        // A new use case is made for each attempt. On success, the updated request goes to the
        // next step; on error, the message comes from the result's resource id.
        val signUpUseCase = SignUpUseCase()
        val result = signUpUseCase.signUp(signUpData)
        signUpStepHandler?.onLoading(false)
        when (result) {
            is Result.Success -> signUpStepHandler?.onNextStep(signUpData)
            is Result.Error -> setErrorMessage(getString(result.errorMessageResId))
        }
    }

    companion object {

        private const val SIGN_UP_REQUEST_KEY = "sign_up_request_key"

        private const val TAG = "SignUpPhoneFragment"

        /**
         * Creates new instance of [SignUpPhoneFragment].
         *
         * @return new instance of [SignUpPhoneFragment].
         */
        fun newInstance(signUpStepHandler: SignUpStepHandler): SignUpPhoneFragment {
            val fragment = SignUpPhoneFragment()
            // The handler is set here and is not saved in the bundle; a fragment recreated by the
            // system takes it in onAttach from the hosting SignUpActivity.
            fragment.signUpStepHandler = signUpStepHandler
            return fragment
        }
    }

    /**
     * Adapter for country code picker.
     */
    private class CountryCodeAdapter(
        context: Context,
        countries: List<Country>
    ) :
        ArrayAdapter<Country>(context, 0, countries) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val country = getItem(position)

            // A recycled row is reused when given; inflating with attach set to false lets the
            // list attach the row itself.
            val convertViewFinal = convertView
                ?: LayoutInflater.from(context)
                    .inflate(R.layout.zity_country_code_item, parent, false)

            // `!!` throws if the row layout lacks either view id.
            val tvCountryName = convertViewFinal.findViewById<TextView>(R.id.tv_country_name)!!
            val tvCountryCode = convertViewFinal.findViewById<TextView>(R.id.tv_country_code)!!

            tvCountryName.text = country?.name
            // Formats the code through the same placeholder string the code field uses, so list
            // rows and the field show the code the same way.
            tvCountryCode.text = context.getString(
                R.string.country_code_plus_placeholder,
                country?.code
            )

            return convertViewFinal
        }
    }

    /**
     * Country data class.
     */

    private data class Country(
        val code: Int,
        val id: String,
        val name: String
    )
}

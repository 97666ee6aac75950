/*
 * Collects a phone number and a country dial code for a password reset step, checks them, and
 * requests the reset through RequestPasswordResetUseCase. Setup runs in init: a watcher on the
 * phone field keeps the stored phone in sync and gates the Next button. The code field opens a
 * picker built from the country_codes string array and shows a Hint for the chosen code. Next
 * notifies observers, validates, and on success passes the full number to the step handler.
 * Observers are registered in onStart and cleared in onStop.
 */
package es.milevik.carsharing.authentication.passwordreset.steps

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding

import es.milevik.carsharing.R
import es.milevik.carsharing.authentication.Hint
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.extensions.isNotValidPhoneNumber
import es.milevik.carsharing.common.helpers.getDefaultCountryCode
import es.milevik.carsharing.common.ui.base.ViewBindingBaseFragment
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.databinding.PasswordResetPhoneFragmentBinding
import es.milevik.carsharing.usecases.authentication.RequestPasswordResetUseCase

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PasswordResetPhoneFragment : ViewBindingBaseFragment<PasswordResetPhoneFragmentBinding>() {

    /**
     * Set by newInstance or by onAttach; when neither supplies one, every loading and next-step
     * call is skipped because all uses go through a safe call.
     */
    private var passwordResetStepHandler: PasswordResetStepHandler? = null
    /**
     * Trimmed text of the phone field, rewritten on every edit by setNextButtonStatus.
     */
    private var phone = ""
    /**
     * Trimmed text of the code field, such as "+34", re-read after the default is appended and
     * after each picker choice; it prefixes the number that is sent.
     */
    private var countryCode = ""

    /**
     * Analytics hooks fired when Next is pressed and when the code picker opens.
     */
    interface Observer {
        fun onNextClick()
        fun onPhoneCodeClick()
    }

    /**
     * A set, so adding the same observer again on a later onStart does not fire it twice.
     */
    private val observers = mutableSetOf<Observer>()

    override val bindingInflater: (LayoutInflater) -> ViewBinding = PasswordResetPhoneFragmentBinding::inflate

    /**
     * Takes the handler from the hosting activity when it was not passed through [newInstance].
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (passwordResetStepHandler == null) {
            passwordResetStepHandler = context as? PasswordResetStepHandler
        }
    }

    override fun onStart() {
        super.onStart()
        observers.add(Injector.analyticsObservers.passwordResetObserver)
    }

    override fun onStop() {
        super.onStop()
        observers.clear()
    }

    /**
     * Runs in a coroutine because initEditTexts suspends while reading the country list for the
     * hint; initButtons runs only after that finishes.
     */
    override fun init() {
        lifecycleScope.launch {
            initEditTexts()
            initButtons()
        }
    }

    private suspend fun initEditTexts() {
        binding.etPasswordResetPhonePhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                setNextButtonStatus()
            }
        })

        // With TYPE_NULL the soft keyboard stays closed, so the code changes only through the
        // picker, which both a click and gaining focus open.
        binding.etPasswordResetPhoneCode.inputType = InputType.TYPE_NULL
        binding.etPasswordResetPhoneCode.setOnClickListener { showCountryCodePicker() }
        binding.etPasswordResetPhoneCode.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                showCountryCodePicker()
            }
        }
        val defaultCountryCode = getDefaultCountryCode(requireContext())
        binding.etPasswordResetPhoneCode.append(defaultCountryCode)
        // Read back from the field rather than taken from defaultCountryCode, so the stored code
        // matches exactly what is shown.
        countryCode = binding.etPasswordResetPhoneCode.text.toString().trim()
        showHint()
    }

    private fun initButtons() {
        setNextButtonStatus()
        binding.fabPasswordResetPhoneNext.setOnClickListener {
            observers.forEach { it.onNextClick() }
            resetErrorMessage()
            if (areFieldsValid()) {
                lifecycleScope.launch { requestPasswordReset() }
            }
        }
    }

    private suspend fun showHint() {
        // Hidden first, so a hint left from an earlier code disappears when the new code has none.
        binding.tvPasswordResetPhoneHint.isGone = true
        // A country matches when "+" plus its code equals countryCode, and its id is upper-cased
        // into a Hint constant. For example, code 34 with id "xx" matches "+34" and needs Hint.XX.
        // valueOf runs on every match before firstOrNull, so any exception, including one from
        // parsing the array, ends as no hint.
        val hint = try {
            getCountriesList()
                .filter { "+${it.code}" == countryCode }
                .map { Hint.valueOf(it.id.toUpperCase(Locale.getDefault())) }
                .firstOrNull()
        } catch (e: Exception) {
            null
        }
        hint?.let {
            binding.tvPasswordResetPhoneHint.text = it.message
            binding.tvPasswordResetPhoneHint.isVisible = true
        }
    }

    private fun showCountryCodePicker() = lifecycleScope.launch {
        observers.forEach { it.onPhoneCodeClick() }
        setLoading(true)
        // The list is parsed again on each opening, and the chosen index points into this same
        // list.
        val countries: List<Country> = getCountriesList()
        setLoading(false)
        DialogFactory.showSimpleListDialog(
            context = requireContext(),
            title = getString(R.string.select_country),
            adapter = CountryCodeAdapter(requireContext(), countries)
        ) {
            val country: Country = countries[it]
            binding.etPasswordResetPhoneCode.setText(
                getString(R.string.country_code_plus_placeholder, country.code)
            )
            countryCode = binding.etPasswordResetPhoneCode.text.toString().trim()
            // The hint is refreshed in a new coroutine because this selection callback cannot
            // suspend.
            lifecycleScope.launch { showHint() }
            Logger.d(TAG, "showCountryCodePicker: selected code for ${country.name}")
        }
    }

    /**
     * Parsed on Dispatchers.Default. A non-numeric first field throws NumberFormatException and
     * fewer than three fields throws IndexOutOfBoundsException; text after a third comma is
     * dropped.
     */
    private suspend fun getCountriesList(): List<Country> = withContext(Dispatchers.Default) {
        val countries: MutableList<Country> = mutableListOf()
        val countryCodes: Array<String> =
            requireContext().resources.getStringArray(R.array.country_codes)
        // Each entry has the form "code,id,name"
        countryCodes.toList().forEach { line ->
            val args: List<String> = line.split(",")
            countries.add(Country(args[0].toInt(), args[1], args[2]))
        }
        countries
    }

    private fun setNextButtonStatus() {
        phone = binding.etPasswordResetPhonePhone.text.toString().trim()
        // This check is only a length gate, and the full check runs in areFieldsValid. For
        // example, "12345" keeps Next disabled and "123456" enables it.
        binding.fabPasswordResetPhoneNext.isEnabled = phone.length >= 6
    }

    fun areFieldsValid(): Boolean {
        // The combined number is checked first, so the invalid-characters message takes
        // precedence; the empty-code message appears only when the combined string passes.
        return if ("$countryCode$phone".isNotValidPhoneNumber()) {
            setErrorMessage(getString(R.string.error_phone_number_field_characters_invalid))
            false
        } else {
            if (countryCode.trim().isEmpty()) {
                setErrorMessage(getString(R.string.error_phone_code_empty))
                false
            } else {
                true
            }
        }
    }

    private fun setErrorMessage(errorMessage: String) {
        binding.evPasswordResetPhoneErrorView.isVisible = true
        binding.evPasswordResetPhoneErrorView.setErrorMessage(errorMessage)
    }

    fun resetErrorMessage() {
        binding.evPasswordResetPhoneErrorView.isGone = true
    }

    /**
     * Must be called after areFieldsValid has passed. For example, "+34" and "612345678" are sent
     * as "+34612345678".
     */
    suspend fun requestPasswordReset() {
        passwordResetStepHandler?.onLoading(true)
        val validatedPhone = "$countryCode$phone"
        // A new use case is built on every call, reporting to the login analytics observer.
        val requestPasswordResetUseCase = RequestPasswordResetUseCase(
            observers = setOf(Injector.analyticsObservers.loginPasswordResetUseCaseObserver)
        )
        when (val result = requestPasswordResetUseCase.requestResetPassword(validatedPhone)) {
            is Result.Success -> {
                passwordResetStepHandler?.onNextStep(validatedPhone)
            }
            is Result.Error -> {
                setErrorMessage(getString(result.errorMessageResId))
            }
        }
        // Placed after the when, so loading is turned off after both success and error.
        passwordResetStepHandler?.onLoading(false)
    }

    companion object {
        private const val TAG = "PasswordResetPhoneFragment"

        fun newInstance(passwordResetStepHandler: PasswordResetStepHandler): PasswordResetPhoneFragment {
            return PasswordResetPhoneFragment().apply {
                // The handler is set only through this factory and is not saved in the arguments;
                // a fragment recreated by the system takes it in onAttach from the hosting
                // activity.
                this.passwordResetStepHandler = passwordResetStepHandler
            }
        }
    }

    private data class Country(
        val code: Int,
        val id: String,
        val name: String
    )

    /**
     * The resource id is 0 because getView inflates its own row layout, reusing convertView when
     * the list offers one.
     */
    private class CountryCodeAdapter(
        context: Context,
        countries: List<Country>,
    ) : ArrayAdapter<Country>(
        context,
        0,
        countries
    ) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val country: Country? = getItem(position)
            val view: View = convertView ?: LayoutInflater
                .from(context)
                .inflate(R.layout.zity_country_code_item, parent, false)
            val tvCountryName: TextView = view.findViewById<TextView>(R.id.tv_country_name)!!
            val tvCountryCode: TextView = view.findViewById<TextView>(R.id.tv_country_code)!!
            tvCountryName.text = country?.name
            // Uses the same placeholder as the code field, so each row shows the code in the same
            // form as the field.
            tvCountryCode.text = context.getString(R.string.country_code_plus_placeholder, country?.code)
            return view
        }
    }
}

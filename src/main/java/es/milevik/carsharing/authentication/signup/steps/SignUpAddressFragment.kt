/*
 * Runs the address step of sign-up. Four text fields copy their trimmed text into fields on every
 * edit, and the next button is enabled only when address, city and zip code are non-empty. A click
 * validates those copies, then sends the address through CustomerUpdateUseCase in a coroutine tied
 * to the fragment's lifecycle, and advances through the step handler only when the update did not
 * fail. The handler comes from newInstance or, failing that, from the hosting SignUpActivity in
 * onAttach. signUpData starts as an empty SignUpRequest and is passed on unchanged unless
 * setSignUpData replaced it.
 */
package es.milevik.carsharing.authentication.signup.steps

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.authentication.signup.SignUpActivity
import es.milevik.carsharing.common.ui.base.ViewBindingBaseFragment
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.model.SignUpRequest
import es.milevik.carsharing.databinding.SignUpAddressFragmentBinding
import es.milevik.carsharing.usecases.profile.CustomerUpdateUseCase
import kotlinx.coroutines.launch

class SignUpAddressFragment : ViewBindingBaseFragment<SignUpAddressFragmentBinding>(), SignUpStep {
    /**
     * Nullable: if neither newInstance nor onAttach supplies a handler, the loading and next-step
     * calls are skipped through the safe calls.
     */
    private var signUpStepHandler: SignUpStepHandler? = null
    private var signUpData = SignUpRequest()

    /**
     * These four hold the trimmed field text, refreshed by setNextButtonStatus on every edit;
     * areFieldsValid and updateUserAddress read these copies rather than the views.
     */
    private var address = ""
    private var addressExtra = ""
    private var city = ""
    private var zipCode = ""
    /**
     * Written by updateUserAddress and read right after it in the click coroutine to decide
     * whether to move to the next step.
     */
    private var addressUpdateFailed = false

    override val bindingInflater: (LayoutInflater) -> ViewBinding = SignUpAddressFragmentBinding::inflate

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

    override fun init() {
        initEditTexts()
        initButtons()
    }

    override fun setSignUpData(signUpData: SignUpRequest) {
        this.signUpData = signUpData
    }

    private fun initEditTexts() = with(binding) {
        // Every field, the optional extra line included, re-runs setNextButtonStatus so the cached
        // values stay current.
        etSignUpAddress.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(p0: Editable?) {
                setNextButtonStatus()
            }
        })

        etSignUpAddressExtra.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(p0: Editable?) {
                setNextButtonStatus()
            }
        })

        etSignUpAddressCity.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(p0: Editable?) {
                setNextButtonStatus()
            }
        })

        etSignUpAddressZipCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(p0: Editable?) {
                setNextButtonStatus()
            }
        })
    }

    private fun initButtons() = with(binding) {
        // Runs once before any typing, so the button starts disabled while the required fields are
        // empty.
        setNextButtonStatus()

        fabSignUpAddressNext.setOnClickListener {
            // Hides any earlier error before this attempt's validation or server result can show a
            // new one.
            resetErrorMessage()
            if (areFieldsValid()) {
                lifecycleScope.launch {

                    signUpStepHandler?.onLoading(true)

                    updateUserAddress()

                    // Reached after both success and failure, because updateUserAddress returns
                    // normally in either case.
                    signUpStepHandler?.onLoading(false)

                    if (!addressUpdateFailed) signUpStepHandler?.onNextStep(signUpData)
                }
            }
        }
    }

    /**
     * The joined text is not trimmed again: address "Main St 5" with an empty extra line is sent
     * as "Main St 5" plus a trailing space.
     */
    private suspend fun updateUserAddress() {
        // The extra address line is sent joined to the main address
        val result = CustomerUpdateUseCase().update(
            "$address $addressExtra",
            city,
            zipCode
        )

        addressUpdateFailed = result is Result.Error

        if (result is Result.Success) {
            Logger.d(TAG, "Customer ${result.data.code} updated correctly.")
        } else if (result is Result.Error) {
            // The message comes from the string resource id carried by the error.
            setErrorMessage(getString(result.errorMessageResId))
        }
    }

    private fun setErrorMessage(errorMessage: String) {
        binding.evSignUpAddressErrorView.apply {
            visibility = View.VISIBLE
            setErrorMessage(errorMessage)
        }
    }

    private fun resetErrorMessage() {
        binding.evSignUpAddressErrorView.visibility = View.GONE
    }

    private fun setNextButtonStatus() {
        address = binding.etSignUpAddress.text.toString().trim()
        addressExtra = binding.etSignUpAddressExtra.text.toString().trim()
        city = binding.etSignUpAddressCity.text.toString().trim()
        zipCode = binding.etSignUpAddressZipCode.text.toString().trim()

        // The extra line is optional; only address, city and zip code gate the button.
        binding.fabSignUpAddressNext.isEnabled = address.isNotEmpty()
                && city.isNotEmpty()
                && zipCode.isNotEmpty()
    }

    /**
     * Checks run in order and only the first empty field's message is shown; for example, empty
     * address and city show only the address message.
     */
    private fun areFieldsValid() = when {
        address.isEmpty() -> {
            setErrorMessage(getString(R.string.welcome_error_empty_address))
            false
        }

        city.isEmpty() -> {
            setErrorMessage(getString(R.string.welcome_error_empty_country))
            false
        }

        zipCode.isEmpty() -> {
            setErrorMessage(getString(R.string.welcome_error_empty_country_code))
            false
        }

        else -> true
    }

    companion object {
        private const val TAG = "SignUpAddressFragment"

        /**
         * The handler is kept in a plain field; an instance rebuilt by the system takes it in
         * onAttach from the hosting SignUpActivity.
         */
        fun newInstance(signUpStepHandler: SignUpStepHandler) = SignUpAddressFragment().apply {
            // Set before the fragment attaches, so the onAttach fallback leaves this handler in
            // place.
            this.signUpStepHandler = signUpStepHandler
        }
    }


}

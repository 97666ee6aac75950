/*
 * Runs the phone-validation step of sign-up: the user types an SMS code into a one-time-code view,
 * and once six characters are present the next button logs in with the stored sign-up data plus
 * that code. On success the same data goes to the step handler as the next step, and on failure a
 * message appears in the error view. A resend link asks for a fresh code and reports the outcome
 * in that same view. The handler comes from newInstance or, failing that, from a SignUpActivity
 * host on attach, and setSignUpData must run before either button is used.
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
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.model.SignUpRequest
import es.milevik.carsharing.data.network.api.model.SmsCodeRequest
import es.milevik.carsharing.databinding.SignUpPhoneValidationFragmentBinding
import es.milevik.carsharing.usecases.authentication.LoginUseCase
import es.milevik.carsharing.usecases.authentication.RequestSmsCodeUseCase

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SignUpPhoneValidationFragment : ViewBindingBaseFragment<SignUpPhoneValidationFragmentBinding>(), SignUpStep {

    /**
     * Nullable, so every use is a safe call: if neither newInstance nor a SignUpActivity host
     * supplies it, loading changes and step advances are skipped.
     */
    private var signUpStepHandler: SignUpStepHandler? = null
    /**
     * Reading it before setSignUpData throws, so login and resend both rely on the host calling
     * that first.
     */
    private lateinit var signUpData: SignUpRequest

    /**
     * Trimmed code text, refreshed on every edit; this is the value login sends.
     */
    private var smsCode = ""

    override val bindingInflater: (LayoutInflater) -> ViewBinding
        get() = SignUpPhoneValidationFragmentBinding::inflate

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
        initPinCodeView()
        initButtons()
    }

    override fun setSignUpData(signUpData: SignUpRequest) {
        this.signUpData = signUpData
    }

    /**
     * The text watcher fires on every edit, including deletions, so the button turns off again
     * when the code gets shorter.
     */
    private fun initPinCodeView() = with(binding.ovSignUpPhoneValidationCode) {
        setOtpCompletionListener { setNextButtonStatus() }
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) = setNextButtonStatus()
        })
    }

    private fun initButtons() {
        // Runs once at start-up, so the button is disabled while the view is empty, since a length
        // of 0 is not 6.
        setNextButtonStatus()

        binding.fabSignUpPhoneValidationNext.setOnClickListener {
            resetErrorMessage()
            lifecycleScope.launch { login() }
        }

        binding.tvSignUpPhoneValidationResend.setOnClickListener {
            requestNewCode()
        }
    }

    private fun setNextButtonStatus() {
        // For example, "12345 " trims to five characters and keeps the button disabled.
        smsCode = binding.ovSignUpPhoneValidationCode.text.toString().trim()
        // Next is only enabled once the full 6-digit code has been entered
        binding.fabSignUpPhoneValidationNext.isEnabled = smsCode.length == 6
    }

    /**
     * Also clears the loading state, so every error path ends loading even if the caller did not.
     */
    private fun setErrorMessage(errorMessage: String) = with(binding.evSignUpPhoneErrorView) {
        signUpStepHandler?.onLoading(false)
        visibility = View.VISIBLE
        setErrorMessage(errorMessage)
    }

    private fun resetErrorMessage() = with(binding.evSignUpPhoneErrorView) {
        visibility = View.GONE
    }

    private fun login(): Job = lifecycleScope.launch {
        signUpStepHandler?.onLoading(true)
        val result = LoginUseCase().login(
            email = signUpData.email,
            password = signUpData.plainPassword.orEmpty(),
            smsCode = smsCode
        )
        // Loading is cleared before branching, and the error branch clears it again through
        // setErrorMessage.
        signUpStepHandler?.onLoading(false)

        when (result) {
            is Result.Success -> signUpStepHandler?.onNextStep(signUpData, true)
            is Result.Error -> setErrorMessage(getString(result.errorMessageResId))
        }
    }

    private fun requestNewCode() = lifecycleScope.launch {
        signUpStepHandler?.onLoading(true)
        // The user is identified by login and car club code, while the mobile number only appears
        // in the message.
        val user = SmsCodeRequest(signUpData.login, signUpData.carClubCode)
        when (val result = RequestSmsCodeUseCase().requestCode(user)) {
            is Result.Success -> {
                // Success is reported through the error view, using a message formatted with the
                // mobile number.
                setErrorMessage(getString(R.string.error_request_code, signUpData.mobile))
                signUpStepHandler?.onLoading(false)
            }
            is Result.Error -> setErrorMessage(getString(result.errorMessageResId))
        }
    }

    companion object {
        private const val TAG = "SignUpPhoneValidationFragment"

        fun newInstance(signUpStepHandler: SignUpStepHandler) = SignUpPhoneValidationFragment().apply {
            this.signUpStepHandler = signUpStepHandler
        }
    }
}

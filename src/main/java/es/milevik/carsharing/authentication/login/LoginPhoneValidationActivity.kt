/*
 * Second login step: reads the username and password from the launching intent, requests an SMS
 * code on start and lets the user type the code to finish login. Each edit of the code field runs
 * setNextButtonStatus, which caches the trimmed text in smsCode and enables the next button. Both
 * network calls run in lifecycleScope, toggle loading and send errors to the error view. A
 * successful login returns RESULT_OK and finishes; back returns RESULT_CANCELED.
 */
package es.milevik.carsharing.authentication.login

import android.app.Activity
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.common.ui.base.ViewBindingBaseActivity
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.model.SmsCodeRequest
import es.milevik.carsharing.databinding.LoginPhoneValidationActivityBinding
import es.milevik.carsharing.usecases.authentication.LoginUseCase
import es.milevik.carsharing.usecases.authentication.RequestSmsCodeUseCase
import kotlinx.coroutines.launch

class LoginPhoneValidationActivity: ViewBindingBaseActivity<LoginPhoneValidationActivityBinding>() {

    override val bindingInflater: (LayoutInflater) -> ViewBinding
        get() = LoginPhoneValidationActivityBinding::inflate

    /**
     * Filled by getCredentials; if an extra is missing the value stays empty and is still sent to
     * the use cases.
     */
    private var username = ""
    private var password = ""
    /**
     * Rewritten on every text change; login sends this cached value, not the live field text.
     */
    private var smsCode = ""

    companion object {
        private const val TAG = "LoginPhoneValidationActivity"

        const val EXTRA_USERNAME = "extra_username"
        const val EXTRA_PASSWORD = "extra_password"
    }

    /**
     * Order matters: credentials must be read before requestNewCode sends the username, and the
     * button state is set before any input arrives.
     */
    override fun init(savedInstanceState: android.os.Bundle?) {
        getCredentials()

        initPinCodeView()
        initButtons()

        requestNewCode()
    }

    private fun getCredentials() {
        intent.extras?.getString(EXTRA_USERNAME)?.let { username = it }
        intent.extras?.getString(EXTRA_PASSWORD)?.let { password = it }
    }

    private fun initPinCodeView(): TextWatcher {
        // Completion and plain text changes both run the same check, so the button also follows
        // edits made after the code is full.
        binding.ovLoginPhoneValidationCode.setOtpCompletionListener {
            setNextButtonStatus()
        }
        val watcher = binding.ovLoginPhoneValidationCode.doAfterTextChanged { setNextButtonStatus()  }
        return watcher
    }

    private fun initButtons() {
        binding.let { binding ->
            setNextButtonStatus()
            binding.btnLoginPhoneValidationBack.setOnClickListener {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }

            binding.fabLoginPhoneValidationNext.setOnClickListener {
                // Hides any earlier error before a new attempt.
                resetErrorMessage()
                lifecycleScope.launch {
                    login()
                }
            }

            binding.tvLoginPhoneValidationResend.setOnClickListener {
                requestNewCode()
            }
        }
    }

    private fun setNextButtonStatus() {
        binding.let { binding ->
            smsCode = binding.ovLoginPhoneValidationCode.text.toString().trim()
            // TODO Careful with hardcoded number
            binding.fabLoginPhoneValidationNext.isEnabled = smsCode.length == 6
        }
    }

    /**
     * Resolves the string resource, then shows it like the String overload; both also clear the
     * loading state.
     */
    private fun setErrorMessage(@StringRes errorMessage: Int) {
        binding.let { view ->
            view.evLoginPhoneErrorView.visibility = View.VISIBLE
            val errorMessage = getString(errorMessage)
            view.evLoginPhoneErrorView.setErrorMessage(errorMessage)
        }
        setLoading(false)
    }

    private fun setErrorMessage(errorMessage: String) {
        binding.let { view ->
            view.evLoginPhoneErrorView.visibility = View.VISIBLE
            view.evLoginPhoneErrorView.setErrorMessage(errorMessage)
        }
        setLoading(false)
    }

    private fun resetErrorMessage() {
        binding.let { view ->
            view.evLoginPhoneErrorView.visibility = View.GONE
        }
    }

    private fun login()  = lifecycleScope.launch {
        setLoading(true)
        val result = LoginUseCase().login(username, password, smsCode)
        // Loading is cleared before branching; on error, setErrorMessage clears it again.
        setLoading(false)
        when(result) {
            is Result.Success -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
            is Result.Error ->  setErrorMessage(result.errorMessageResId)
        }
    }

    /**
     * Clears the loading state on success; on error, setErrorMessage shows the error view and
     * also clears the loading state.
     */
    private fun requestNewCode() = lifecycleScope.launch {
        setLoading(true)
        val request = SmsCodeRequest(username, "ZTY")
        val result = RequestSmsCodeUseCase().requestCode(request)
        when(result) {
            is Result.Success -> setLoading(false)
            is Result.Error ->  setErrorMessage(result.errorMessageResId)
        }
    }

}

/*
 * Runs the login screen: it reads the email and password, enables the next button only when both
 * are non-blank after trimming, and runs LoginUseCase inside lifecycleScope. A successful login,
 * or a later successful phone validation, finishes the screen with RESULT_OK, while the close
 * button finishes it with RESULT_CANCELED. Analytics observers are added in onStart and cleared in
 * onStop, and the click handlers notify them. Each attempt hides the error view first and shows it
 * again only when the attempt fails.
 */
package es.milevik.carsharing.authentication.login

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.common.constants.RequestCodes
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.navigation.Navigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseActivity
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.databinding.LoginActivityBinding
import es.milevik.carsharing.usecases.authentication.LoginUseCase
import kotlinx.coroutines.launch

class LoginActivity : ViewBindingBaseActivity<LoginActivityBinding>() {

    /**
     * Each callback is sent to every registered observer before the matching click action runs.
     */
    interface Observer {
        fun onLoginClicked()
        fun onResetPasswordClicked()
    }
    // ------------------------------------------------------------------------------------------------------------------------------------------------------- OVERRIDE FUNCTIONS

    override val bindingInflater: (LayoutInflater) -> ViewBinding = LoginActivityBinding::inflate

    /**
     * Phone validation is started for result from loginUser, so an OK result from it means login
     * is complete and this screen reports OK to its caller as well. Any other result goes to the
     * base handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == RequestCodes.PHONE_VALIDATION && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        } else super.onActivityResult(requestCode, resultCode, data)
    }

    // ------------------------------------------------------------------------------------------------------------------------------------------------------- PRIVATE FUNCTIONS

    private val observers: MutableSet<LoginActivity.Observer> = mutableSetOf()
    override fun onStart() {
        super.onStart()
        // Because observers is a set, adding the same loginObserver on every start still leaves a
        // single entry.
        observers.add(Injector.analyticsObservers.loginObserver)
    }
    override fun onStop() {
        super.onStop()
        observers.clear()
    }

    override fun init(savedInstanceState: android.os.Bundle?) {
        initEditTexts()
        initButtons()
    }

    private fun initEditTexts() {
        // Both watchers recompute the button state after each edit, which also refreshes the email
        // and password fields that loginUser sends.
        binding.etLoginEmail.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                setNextButtonStatus()
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding.etLoginPassword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                setNextButtonStatus()
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    private fun initButtons() {
        binding.btnLoginClose.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        binding.tbLoginShowPassword.setOnCheckedChangeListener { _, isChecked -> togglePasswordVisibility(isChecked) }
        binding.tvLoginForgotPassword.setOnClickListener {
            for (observer in observers) observer.onResetPasswordClicked()
            Navigator.goToPasswordReset(this)
        }
        binding.fabLoginNext.setOnClickListener {
            for (observer in observers) observer.onLoginClicked()
            resetErrorMessage()
            loginUser()
        }
        // This sets the initial state, so the button starts disabled while both inputs are empty.
        setNextButtonStatus()
    }

    /**
     * Changing the transformation method moves the cursor, so the selection start is saved and
     * restored. A null method shows the password as plain text.
     */
    private fun togglePasswordVisibility(isVisible: Boolean) {
        val startSelection = binding.etLoginPassword.selectionStart
        binding.etLoginPassword.transformationMethod = if (isVisible) null else PasswordTransformationMethod()
        binding.etLoginPassword.setSelection(startSelection)
    }

    private var email: String = ""
    private var password: String = ""

    /**
     * For example, an email of only spaces and a password of "x" gives an empty email after
     * trimming, so the button is disabled. The trimmed values are the ones used to log in.
     */
    private fun setNextButtonStatus() {
        email = binding.etLoginEmail.text.toString().trim()
        password = binding.etLoginPassword.text.toString().trim()
        binding.fabLoginNext.isEnabled = email.isNotEmpty() && password.isNotEmpty()
    }

    private fun setErrorMessage(errorMessage: String) = binding.evLoginErrorView.let {
        it.visibility = View.VISIBLE
        it.setErrorMessage(errorMessage)
    }

    private fun resetErrorMessage() {
        binding.evLoginErrorView.visibility = View.GONE
    }

    /**
     * The loading state is cleared only after the result has been handled, even when finish was
     * already called on success.
     */
    private fun loginUser() = lifecycleScope.launch {
        setLoading(true)
        // A new use case is built for each attempt, with its own analytics observer set.
        LoginUseCase(observers = mutableSetOf(Injector.analyticsObservers.loginUseCaseObserver)).login(email, password).also {
            when (it) {
                is Result.Success -> {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                is Result.Error -> {
                    when (it.errorMessageResId) {
                        // This error sends the user to phone validation with the same credentials
                        // instead of showing a message.
                        R.string.error_validate_mobile -> Navigator.goToPhoneValidationForResult(this@LoginActivity, email, password)
                        else -> setErrorMessage(getString(it.errorMessageResId))
                    }
                }
            }
        }
        setLoading(false)
    }

}

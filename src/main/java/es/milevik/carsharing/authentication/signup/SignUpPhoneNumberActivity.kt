/*
 * Runs the phone-number step of sign-up: the user picks a country prefix, types a number, and then
 * validates it with an SMS code. On continue, the number is sent either as a new user registration
 * or, after the code section reported a wrong number, as a phone-number update. Once the server
 * reports a pending SMS validation, the inputs are locked and the code section appears. A correct
 * code fetches the member, logs in through Keycloak and moves on to document capture. The
 * persisted requestedSms flag, once set, removes the toolbar back icon and makes back presses do
 * nothing.
 */
package es.milevik.carsharing.authentication.signup

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.authentication.signup.models.ServiceLocation
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.firebase.FirebaseConfigHelper
import es.milevik.carsharing.common.helpers.CountryCodeHelper
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.navigation.Navigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseActivity
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.local.LocalStorageManager
import es.milevik.carsharing.data.network.api.bff.model.UserRegistration
import es.milevik.carsharing.data.successOr
import es.milevik.carsharing.databinding.SignUpPhoneNumberActivityBinding
import es.milevik.carsharing.usecases.authentication.LoginUseCase
import es.milevik.carsharing.usecases.authentication.RegisterUserUseCase
import es.milevik.carsharing.usecases.glide.GlideSuperCompanyUseCase
import es.milevik.carsharing.usecases.profile.GetBffMemberUseCase
import java.net.HttpURLConnection
import java.util.Locale
import kotlinx.coroutines.launch

class SignUpPhoneNumberActivity :
    ViewBindingBaseActivity<SignUpPhoneNumberActivityBinding>(),
    CodeSectionView.OnCodeSectionClickListener {


    /**
     * The base activity uses this to inflate the layout into the typed binding.
     */
    override val bindingInflater: (LayoutInflater) -> ViewBinding = SignUpPhoneNumberActivityBinding::inflate


    /**
     * Parcelable passed in by the previous step; createEndUser writes the phone number and
     * referral key into it before sending it.
     */
    private var userRegistration: UserRegistration? = null

    /**
     * Holds BLOCKED, PENDING_SMS_VALIDATION, NOT_VALIDATED or an empty string. Only the BLOCKED
     * value changes behaviour: it keeps the inputs disabled and the resend and wrong-number
     * actions refused.
     */
    private var isMobileValidated: String? = null

    /**
     * Chosen market location from the intent. It supplies the default prefix, whether the referral
     * section shows, and the customer-support channel.
     */
    private var serviceLocation: ServiceLocation? = null
    /**
     * Set by the code section's wrong-number callback so that the next continue updates the stored
     * number instead of creating a new user.
     */
    private var wrongNumber = false

    override fun init(savedInstanceState: Bundle?) {
        // Either extra may be absent. Every later use goes through safe calls, so the screen still
        // works with null.
        userRegistration = intent.getParcelableExtra("user_registration")
        serviceLocation = intent.getParcelableExtra("service_location")

        //Para no llegar y mostrar los datos y luego eliminar la referencia si no es Zityc.
        if (serviceLocation?.isZityLocation != true) {
            // Hidden before first draw rather than after, so non-Zity users never see the referral
            // section flash in.
            binding.bonusFriends.visibility = View.GONE
        }
        // A resolvable prefix means a fresh sign-up with a known market. Without one, the screen
        // assumes a returning user who already stored a number and is mid-validation.
        val prefix = getPrefix(serviceLocation)
        if (prefix != null) {
            binding.contryText.text = Editable.Factory.getInstance()
                .newEditable(prefix)
        } else {
            checkIfUserExists()
        }
        // Icon 0 shows no back arrow once an SMS was requested, matching the onBackPressed block.
        setupToolbar(
            toolbar = binding.toolbar,
            titleRes = R.string.SIGNU_UP_PHONE_VERIFICATION,
            iconRes = if (localStorageManager.requestedSms) 0 else R.drawable.ic_back_arrow
        )

        setUpListeners()

        setWatchersForText()

        binding.codeSection.setOnCodeSectionClickListener(this)

    }

    private fun checkIfUserExists() {
        // bffUser being null means nothing is restored and the form stays empty and editable.
        val user = localStorageManager.bffUser
        user?.let {
            val phoneNumber = it.phoneNumber
            if(phoneNumber.isNotEmpty()){
                // Splits the stored number at three characters, so "+34600111222" gives prefix
                // "+34" and number "600111222". Passing false to setText keeps the autocomplete
                // dropdown from filtering and popping open.
                binding.contryText.setText(phoneNumber.substring(0..2), false)
                binding.phoneNumberText.setText(phoneNumber.substring(3))

            }
            binding.bonusFriends.visibility = View.GONE
            // Maps the server status to the local constants. Any other status becomes an empty
            // string, which counts as not blocked.
            isMobileValidated = when (it.mobileValidationStatus) {
                "BLOCKED" -> BLOCKED
                "PENDING_SMS_VALIDATION" -> PENDING_SMS_VALIDATION
                "NOT_VALIDATED" -> NOT_VALIDATED_PHONE
                else -> ""
            }
            binding.phoneNumber.error = null
            if (isMobileValidated == BLOCKED) {
                disabledTexts()
            }
            // Continue stays disabled because the number is already registered. Only the
            // wrong-number callback re-enables it.
            binding.continueBtn.isEnabled = false
            showCodeSection()
        }
    }

    private fun setUpListeners() {
        // The country list is loaded in a coroutine, so the dropdown adapter appears after init
        // returns.
        lifecycleScope.launch {
            val countries = CountryCodeHelper.getCountriesList(this@SignUpPhoneNumberActivity, "")
            // Each entry reads "+<code>, <name>", for example "+34, Spain"; only the "+<code>"
            // part is kept in the field.
            val countryCodes = countries.map { "+${it.code}, ${it.name}" }
           // Width in pixels, set wider than the short prefix field so the country names fit.
           binding.contryText.setDropDownWidth(600)
            binding.contryText.setAdapter(
                ArrayAdapter(
                    this@SignUpPhoneNumberActivity,
                    android.R.layout.simple_dropdown_item_1line,
                    countryCodes
                )
            )
            // The dropdown may be filtered, so position indexes the filtered list. The chosen
            // string is looked up in the full countryCodes list to find the matching country.
            binding.contryText.setOnItemClickListener { parent, _, position, _ ->
                val code = countries[countryCodes.indexOf(parent.getItemAtPosition(position))]
                binding.contryText.setText("+${code.code}", false)
            }
        }

        binding.continueBtn.setOnClickListener {
            checkFieldsPhoneNumber()

        }
    }

    private fun checkFieldsPhoneNumber() {
        // This is a second emptiness check at click time, separate from the watcher-driven button
        // state.
        val isContryEmpty = binding.contryText.text.isEmpty()
        val isPhoneEmpty = binding.phoneNumberText.text?.isEmpty()
        if (isContryEmpty || isPhoneEmpty == true) {
            binding.phoneNumber.error =
                getString(R.string.SIGN_UP_PHONE_ERROR)
        } else {
            binding.phoneNumber.error = null
            setLoading(true)
            // A first submission creates the user. After the user taps wrong number, the same
            // button sends an update instead.
            if (!wrongNumber)
                createEndUser()
            else
                updateUser()

        }

    }

    override fun validateSmsCode(code: String) {
         setLoading(true)
        lifecycleScope.launch {
                when (val response = RegisterUserUseCase().sendCodeValidation(code)) {
                    is Result.Error -> {
                        setLoading(false)
                        // errorMessageResId carries the HTTP status here. A 409 conflict means too
                        // many attempts, so the account is treated as blocked for the rest of the
                        // screen.
                        if (response.errorMessageResId == HttpURLConnection.HTTP_CONFLICT) {
                            isMobileValidated = BLOCKED
                            binding.continueBtn.isEnabled = false
                            showErrorDialog(R.string.BLOCKED_NOTIFICATION)
                        } else {
                            // Any other failure is treated as a wrong code and shown inline in the
                            // code section.
                            binding.codeSection.showErrorCode()
                        }
                    }
                    is Result.Success -> {
                        // The member is fetched again before login; only success moves on to
                        // login.
                        val result = GetBffMemberUseCase().getMember()
                        when(result){
                            is Result.Error -> {
                                setLoading(false)
                                showErrorDialog(R.string.GENERIC_ERROR)
                            }
                            is Result.Success<*> -> authorizeGlideAndZity()
                        }
                    }
                }
            }


    }

    private fun authorizeGlideAndZity() {
        lifecycleScope.launch {
            // Login runs with the analytics observer attached. Success is the only path out of
            // this screen to document capture.
            when (val result = LoginUseCase(observers = mutableSetOf(Injector.analyticsObservers.loginUseCaseObserver)).loginKeycloak()) {
                is Result.Error -> {
                    setLoading(false)
                    showErrorDialog(result.errorMessageResId)
                }
                is Result.Success -> {
                    setLoading(false)
                    Navigator.goToTakeDocuments(this@SignUpPhoneNumberActivity)
                }
            }
        }
    }

    /**
     * Shared helper for the plain one-button alerts driven by a string resource.
     */
    private fun showErrorDialog(resMessage: Int) {
        DialogFactory.showAlertDialog(
            context = this,
            message = getString(resMessage),
            positiveButtonText = "Ok"
        )
    }

    override fun resendCode() {
        // Once BLOCKED is set by the initial status or a 409 on validation, resending is refused
        // locally without a network call.
        if (isMobileValidated == BLOCKED) {
            binding.continueBtn.isEnabled = false
            showErrorDialog(R.string.BLOCKED_NOTIFICATION)
        } else {
            val user = localStorageManager.bffUser
            // The service id comes from the stored user's first profile, then the selected
            // location, then an empty string.
            val serviceId = user?.profiles?.firstOrNull()?.serviceId ?: serviceLocation?.id ?: ""
            val resendCode = ResendCode(
                serviceId = serviceId,
                locale = Locale.getDefault().toString()
            )
            setLoading(true)
            lifecycleScope.launch {
                when (val result = RegisterUserUseCase().resendCode(resendCode)) {
                    is Result.Error -> {
                        setLoading(false)
                        // A null socket description means no server error body, which gets the
                        // generic message. Otherwise the status is mapped: 400 means a code was
                        // sent recently and 409 means blocked.
                        if (result.socketErrorDescription == null) {
                            DialogFactory.showAlertDialog(
                                context = this@SignUpPhoneNumberActivity,
                                message = getString(R.string.GLITY_ERROR_GENERIC),
                                positiveButtonText = "Ok"
                            )
                        } else {
                            when (result.errorMessageResId) {
                                HttpURLConnection.HTTP_BAD_REQUEST -> {
                                    DialogFactory.showAlertDialog(
                                        context = this@SignUpPhoneNumberActivity,
                                        message = getString(R.string.RECENTLY_SEND_CODE),
                                        positiveButtonText = "Ok"
                                    )
                                }
                                HttpURLConnection.HTTP_CONFLICT -> {
                                    DialogFactory.showAlertDialog(
                                        context = this@SignUpPhoneNumberActivity,
                                        message = getString(R.string.BLOCKED_NOTIFICATION),
                                        positiveButtonText = "Ok"
                                    )
                                }
                            }
                        }

                    }
                    is Result.Success -> {
                        setLoading(false)
                        Logger.d("SignUpPhoneNumberActivity", "succes")
                    }
                }
            }
        }
    }


    private fun updateUser() {
        lifecycleScope.launch {
            // The full number is the prefix text followed directly by the local part, for example
            // "+34" + "600111222".
            val phoneNumber =
                binding.contryText.text.toString() + binding.phoneNumberText.text.toString()
            val user = localStorageManager.bffUser
            // Falls back to the current or default market when the stored user has no profile.
            val serviceId = user?.profiles?.firstOrNull()?.serviceId
                ?: MarketManager.getCurrentMarketOrDefault().id
            val modifiedPhoneNumber = PhoneNumberUpdated(
                serviceId = serviceId,
                newPhoneNumber = phoneNumber
            )
            when (val result = RegisterUserUseCase().updatePhoneNumber(modifiedPhoneNumber)) {
                is Result.Error -> {
                    // A duplicate number sends the user to customer support. That popup clears the
                    // loading state itself, which is why setLoading is not called on this branch.
                    if (result.socketErrorDescription?.contains("phoneNumberAlreadyExists") == true) {
                        showPopupForCustomerSupport()
                    } else {
                        setLoading(false)
                        DialogFactory.showAlertDialog(
                            context = this@SignUpPhoneNumberActivity,
                            message = getString(R.string.GLITY_ERROR_GENERIC),
                            positiveButtonText = "Ok"
                        )
                    }
                }
                is Result.Success -> {
                    setLoading(false)
                    // The updated number needs validation, so the code section is shown again and
                    // the inputs are locked.
                    showCodeSection()
                }
            }
        }
    }

    override fun onBackPressed() {
        // Once an SMS was requested, back is swallowed so the user cannot leave before validating.
        if (localStorageManager.requestedSms) {
            return
        } else {
            super.onBackPressed()
        }
    }

    private fun getPrefix(location: ServiceLocation?) : String? {

        // Matches the location's country id against the country list case-insensitively. For
        // example, "es" matches an entry with id "ES" and numeric code 34, which yields "+34". An
        // empty code or no match returns null.
        return location?.countryCode?.let { locationCode ->
            if (locationCode.isEmpty()) return@let null
            val countryCode = CountryCodeHelper
                .getCountriesList(this, "")
                .find { it.id.uppercase() == locationCode.uppercase() }
                ?.code
                ?.toString() ?: return@let null
            return@let "+$countryCode"
        }
    }

    private fun createEndUser() {
        val phoneNumber =
            binding.contryText.text.toString() + binding.phoneNumberText.text.toString()
        // Hidden during submission. It is shown again only if the server rejects the referral key.
        binding.bonusFriends.visibility = View.GONE
        userRegistration?.apply {
            this.phoneNumber = phoneNumber
            // Whatever is in the referral field is sent, an empty string included.
            this.referralKey = binding.codeText.text.toString()
        }

        lifecycleScope.launch {
            userRegistration?.let {
                when (val result = RegisterUserUseCase().createUser(it)) {
                    is Result.Error -> {
                        // The referral-key error is recognised by comparing the server description
                        // to a localized string resource. On a match, the referral section
                        // reappears with its error and explanation so the key can be corrected.
                        if (result.socketErrorDescription == getString(R.string.ERROR_REFERRALKEY_BFF)) {
                            setLoading(false)
                            binding.bonusFriends.visibility = View.VISIBLE
                            binding.errorCode.visibility = View.VISIBLE
                            binding.codeExplanation.visibility = View.VISIBLE
                        }
                        else if (result.socketErrorDescription?.contains("phoneNumberAlreadyExists") == true) {
                            showPopupForCustomerSupport()
                        } else {
                            setLoading(false)
                            DialogFactory.showAlertDialog(
                                context = this@SignUpPhoneNumberActivity,
                                message = getString(R.string.GLITY_ERROR_GENERIC),
                                positiveButtonText = "Ok"
                            )
                        }
                    }
                    is Result.Success -> {
                        setLoading(false)
                        // Creation alone does not show the code section. The member status is
                        // checked first.
                        checkMobileValidated()
                    }
                }
            }
        }
    }

    private fun showPopupForCustomerSupport() {
        // Service id priority is location, then the pending registration, then the stored user's
        // first profile, then an empty string.
        val serviceId = serviceLocation?.id ?: userRegistration?.serviceId
            ?: localStorageManager.bffUser?.profiles?.firstOrNull()?.serviceId ?: ""
        // Zity markets take the WhatsApp number from remote config. Other markets use the first
        // hotline number of the Glide super company, and a failed lookup becomes null.
        if (serviceLocation?.isZityLocation == true) {
            setLoading(false)
            showPhoneNumberError(FirebaseConfigHelper.getAppDataForMarket(serviceId).whatsappNumber)
        } else {
            lifecycleScope.launch {
                val response = GlideSuperCompanyUseCase().getGlideSuperCompanies(serviceId)
                setLoading(false)
                val glideSuperCompany = response.successOr(null)
                val customerSupportNumber =
                    glideSuperCompany?.computedConfiguration?.hotline?.phoneNumbers?.firstOrNull()?.fullNumber

                showPhoneNumberError(customerSupportNumber)
            }
        }
    }

    private fun showPhoneNumberError(customerSupportNumber: String?) {
        // With no support number the dialog shows only the validation error. Otherwise the number
        // is added on a new line.
        val text = if (customerSupportNumber == null)
            getString(R.string.PHONE_VALIDATION_ERROR)
        else
            getString(R.string.PHONE_VALIDATION_ERROR) + "\n" + customerSupportNumber

        DialogFactory.showAlertDialog(
            context = this@SignUpPhoneNumberActivity,
            message = text,
            positiveButtonText = getString(R.string.OK_BTN)
        )

    }


    private fun checkMobileValidated() {
        lifecycleScope.launch {
            val result = GetBffMemberUseCase().getMember()
            when (result) {
                is Result.Error -> {
                    DialogFactory.showAlertDialog(
                        context = this@SignUpPhoneNumberActivity,
                        message = getString(R.string.GLITY_ERROR_DUPLICATED_PHONE_NUMBER),
                        positiveButtonText = "Ok"
                    )
                }
                is Result.Success -> {
                    val value = result.data
                    // Only PENDING_SMS_VALIDATION triggers the code step. Other statuses leave the
                    // screen as it is.
                    when (value.mobileValidationStatus) {
                        "PENDING_SMS_VALIDATION" -> {
                            setLoading(false)
                            // Persisted before showing the code section so that back presses and
                            // the toolbar stay locked even if this screen is recreated.
                            localStorageManager.requestedSms = true
                            setupToolbar(
                                toolbar = binding.toolbar,
                                titleRes = R.string.VALIDATION_CODE_NUMBER_TOOLBAR,
                                iconRes = 0
                            )
                            showCodeSection()
                        }
                    }
                }
            }
        }
    }

    private fun showCodeSection() {
        // This sets the same persisted flag and toolbar as the pending-validation branch, so every
        // route into the code section locks navigation the same way.
        localStorageManager.requestedSms = true
        setupToolbar(
            toolbar = binding.toolbar,
            titleRes = R.string.VALIDATION_CODE_NUMBER_TOOLBAR,
            iconRes = 0
        )
        // Inputs are frozen so the number being validated cannot change under the sent code.
        disabledTexts()
        binding.codeSection.visibility = View.VISIBLE
    }

    private fun disabledTexts() {
        // Both the text layouts and their inner fields are disabled and greyed, and the dropdown
        // icon is swapped for its disabled variant.
        binding.country.apply {
            isEnabled = false
            setHintTextColor(
                ContextCompat.getColorStateList(
                    this@SignUpPhoneNumberActivity,
                    R.color.tertiaryGrey
                )
            )
            endIconDrawable = ContextCompat.getDrawable(
                this@SignUpPhoneNumberActivity,
                R.drawable.dropdown_selector_icon_disabled
            )
        }
        binding.contryText.apply {
            isEnabled = false
            setTextColor(ContextCompat.getColorStateList(this@SignUpPhoneNumberActivity, R.color.tertiaryGrey))
        }
        binding.phoneNumber.apply {
            isEnabled = false
            setHintTextColor(ContextCompat.getColorStateList(this@SignUpPhoneNumberActivity, R.color.tertiaryGrey))
        }
        binding.phoneNumberText.apply {
            isEnabled = false
            setTextColor(ContextCompat.getColorStateList(this@SignUpPhoneNumberActivity,R.color.tertiaryGrey))
        }
    }

    /**
     * Called by the code section. The flag is set even when blocked, but a blocked user only gets
     * the dialog, and the inputs stay disabled.
     */
    override fun wrongNumber() {
        wrongNumber = true
        if (isMobileValidated != BLOCKED) {
            binding.country.apply {
                isEnabled = true
                setHintTextColor(
                    ContextCompat.getColorStateList(
                        this@SignUpPhoneNumberActivity,
                        R.color.black
                    )
                )
                endIconDrawable = ContextCompat.getDrawable(
                    this@SignUpPhoneNumberActivity,
                    R.drawable.dropdown_selector_icon
                )
            }
            binding.contryText.apply {
                isEnabled = true
                setTextColor(ContextCompat.getColorStateList(this@SignUpPhoneNumberActivity, R.color.black))
            }
            binding.phoneNumber.apply {
                isEnabled = true
                setHintTextColor(ContextCompat.getColorStateList(this@SignUpPhoneNumberActivity, R.color.black))
            }
            binding.phoneNumberText.apply {
                isEnabled = true
                setTextColor(ContextCompat.getColorStateList(this@SignUpPhoneNumberActivity,R.color.black))
            }
            // Re-enabled directly because the restored number may already be valid. Typing then
            // hands control back to the watchers.
            binding.continueBtn.isEnabled = true
        } else {
            showErrorDialog(R.string.BLOCKED_NOTIFICATION)
        }
    }

    /**
     * Both fields re-check validity after every change, which keeps continue in step with the
     * input.
     */
    private fun setWatchersForText() {
        binding.contryText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                checkFieldsAndEnableButton()
            }
        })
        binding.phoneNumberText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                checkFieldsAndEnableButton()
            }
        })
    }

    fun checkFieldsAndEnableButton() {
        val isContryEmpty = binding.contryText.text.isNullOrEmpty()
        val isPhoneEmpty = binding.phoneNumberText.text.isNullOrEmpty()
        // Counts characters of the local part only, prefix excluded. For example, "60011122" has 8
        // characters, which is under the minimum of 9, so the error shows and continue is
        // disabled.
        val isPhoneLessThanMinimum = (binding.phoneNumberText.text?.length?:0) < PHONE_NUMBER_MIN_LENGTH
        // The error label and the button are driven by the same condition, so one is visible
        // exactly when the other is disabled.
        binding.errorPhoneNumber.isVisible = isContryEmpty || isPhoneEmpty || isPhoneLessThanMinimum
        binding.continueBtn.isEnabled = !(isContryEmpty || isPhoneEmpty || isPhoneLessThanMinimum)
    }

    companion object {
        const val PHONE_NUMBER_MIN_LENGTH = 9
        /**
         * These strings match the server's mobileValidationStatus values compared in
         * checkIfUserExists and checkMobileValidated.
         */
        const val BLOCKED = "BLOCKED"
        const val PENDING_SMS_VALIDATION = "PENDING_SMS_VALIDATION"
        const val NOT_VALIDATED_PHONE = "NOT_VALIDATED"
    }
}

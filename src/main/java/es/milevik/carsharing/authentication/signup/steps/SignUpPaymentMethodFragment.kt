/*
 * Collects card details, tokenizes them with Braintree, runs a 3D Secure check and registers the
 * resulting payment method with the backend, either as a sign-up step or from the profile. A save
 * or next click calls checkAndAddPaymentMethod, then areFieldsValid and addPaymentMethod. That
 * fetches a client token, creates the BraintreeFragment and tokenizes the card. The nonce listener
 * then starts 3D Secure or passes the nonce to createAndAddPaymentMethod. The card fields cached
 * on every text change, isThreeDSecureRequested and brainTreeFragment are shared across these
 * callbacks. The mode decides which button is used and who shows loading.
 */
package es.milevik.carsharing.authentication.signup.steps

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.braintreepayments.api.BraintreeFragment
import com.braintreepayments.api.Card
import com.braintreepayments.api.ThreeDSecure
import com.braintreepayments.api.exceptions.InvalidArgumentException
import com.braintreepayments.api.interfaces.BraintreeCancelListener
import com.braintreepayments.api.interfaces.BraintreeErrorListener
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener
import com.braintreepayments.api.interfaces.ThreeDSecureLookupListener
import com.braintreepayments.api.models.CardBuilder
import com.braintreepayments.api.models.CardNonce
import com.braintreepayments.api.models.PaymentMethodNonce
import com.braintreepayments.api.models.ThreeDSecureAdditionalInformation
import com.braintreepayments.api.models.ThreeDSecurePostalAddress
import com.braintreepayments.api.models.ThreeDSecureRequest
import es.milevik.carsharing.R
import es.milevik.carsharing.authentication.signup.SignUpActivity
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.extensions.getCreditCardType
import es.milevik.carsharing.common.extensions.isValidName
import es.milevik.carsharing.common.helpers.DateValidatorHelper
import es.milevik.carsharing.common.ui.base.ViewBindingBaseFragment
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.local.LocalStorageManager
import es.milevik.carsharing.data.network.api.model.SignUpRequest
import es.milevik.carsharing.data.network.socket.model.BraintreeAddPaymentMethod
import es.milevik.carsharing.data.network.socket.model.CardData
import es.milevik.carsharing.data.network.socket.model.CustomerData
import es.milevik.carsharing.databinding.SignUpPaymentMethodFragmentBinding
import es.milevik.carsharing.model.Customer
import es.milevik.carsharing.usecases.profile.AddPaymentMethodUseCase
import es.milevik.carsharing.usecases.profile.CreatePaymentMethodUseCase
import es.milevik.carsharing.usecases.profile.GetBraintreeClientTokenUseCase
import kotlinx.coroutines.launch

class SignUpPaymentMethodFragment : ViewBindingBaseFragment<SignUpPaymentMethodFragmentBinding>(), SignUpStep {

    /**
     * May stay null after newInstance; onAttach then takes it from SignUpActivity, and if it is
     * still null a successful save calls onBackPressed instead of advancing.
     */
    private var signUpStepHandler: SignUpStepHandler? = null
    /**
     * Only held and handed on unchanged to onNextStep once the card is stored.
     */
    private var signUpData = SignUpRequest()
    /**
     * Sent as isDefault with the card; REGISTER mode forces it to true, PROFILE mode follows the
     * switch.
     */
    private var isDefault = false
    /**
     * Must be set before createBraintreeFragment runs, because that method reads this field rather
     * than taking the token as a parameter.
     */
    private var braintreeClientToken = ""
    /**
     * Set before 3D Secure starts, so the next nonce callback goes to the storing branch. Cancel,
     * error and failed backend calls reset it, so a retry verifies again.
     */
    internal var isThreeDSecureRequested = false
    /**
     * Created once and reused by later attempts; its listeners are added only at creation.
     */
    internal var brainTreeFragment: BraintreeFragment? = null
    internal val localStorageManager: LocalStorageManager by lazy { Injector.localStorageManager }

    override val bindingInflater: (LayoutInflater) -> ViewBinding = SignUpPaymentMethodFragmentBinding::inflate

    enum class Mode {
        REGISTER,
        PROFILE
    }

    /**
     * The default applies only when the fragment is built without newInstance.
     */
    private var mode = Mode.PROFILE
    /**
     * These six fields are a snapshot taken by setNextButtonStatus on every edit; validation,
     * tokenization and the backend call read them instead of the views.
     */
    private var cardNumber = ""
    private var cardName = ""
    private var cardSurname = ""
    private var cardMonth = ""
    private var cardYear = ""
    private var cardCvv = ""
    private var paymentMethodProfile = PaymentMethodProfile.PERSONAL

    companion object {
        private const val TAG = "SignUpPaymentMethodFragment"
        /**
         * Passed as a string because ThreeDSecureRequest.amount takes a string.
         */
        private const val THREE_D_SECURE_REQUEST_AMOUNT = "0.01"
        fun newInstance(signUpStepHandler: SignUpStepHandler? = null, mode: Mode) =
            SignUpPaymentMethodFragment().apply {
                this.signUpStepHandler = signUpStepHandler
                this.mode = mode
            }
    }

    // The first nonce of a valid customer goes through 3D Secure; any other nonce is stored directly.
    private val paymentMethodNonceCreatedListener = PaymentMethodNonceCreatedListener { paymentMethodNonce ->
        val customer = localStorageManager.customer
        // Both conditions are needed: an invalid stored customer, or a nonce arriving after
        // verification has started, skips 3D Secure and stores the nonce directly.
        if (customer.isValid && !isThreeDSecureRequested) {
            isThreeDSecureRequested = true
            if (brainTreeFragment == null) {
                brainTreeFragment = createBraintreeFragment()
            }
            val threeDSecureRequest = createThreeDSecureRequest(paymentMethodNonce, customer)
            // Continues verification as soon as the lookup returns, without showing the lookup
            // result to the user first.
            val lookupListener = ThreeDSecureLookupListener { request, lookup ->
                ThreeDSecure.continuePerformVerification(brainTreeFragment, request, lookup)
            }
            ThreeDSecure.performVerification(brainTreeFragment, threeDSecureRequest, lookupListener)
        } else {
            lifecycleScope.launch {
                // Calls setLoading directly, so the fragment's own loading is used here even in
                // REGISTER mode.
                setLoading(true)
                createAndAddPaymentMethod(paymentMethodNonce.nonce)
            }
        }
    }

    private val braintreeCancelListener = BraintreeCancelListener {
        // Clearing the flag lets the next save run 3D Secure again; showPopup also turns loading
        // off.
        isThreeDSecureRequested = false
        Logger.e(TAG, "Braintree process cancelled unexpectedly. requestCode = $it")
        showPopup(R.string.generic_error)
    }

    private val braintreeErrorListener: BraintreeErrorListener = BraintreeErrorListener {
        isThreeDSecureRequested = false
        Logger.e(TAG, "Braintree process failed unexpectedly. ${it.message}", it)
        showPopup(R.string.generic_error)
    }

    /**
     * Takes the handler from the hosting [SignUpActivity] when it was not passed through
     * [newInstance].
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only fills a missing handler, so a handler given to newInstance wins over the
        // activity's.
        if (signUpStepHandler == null) {
            signUpStepHandler = (context as? SignUpActivity)?.stepHandler
        }
    }

    override fun init() {
        // setMode must run first, because setNextButtonStatus, called from initButtons, picks its
        // button by mode.
        setMode()

        initEditTexts()
        initButtons()

        // The error view starts out showing the info text; areFieldsValid swaps it for errors and
        // restores it when all checks pass.
        setErrorMessage(getString(R.string.payment_data_info))
    }

    override fun setSignUpData(signUpData: SignUpRequest) {
        this.signUpData = signUpData
    }

    /**
     * REGISTER shows the floating next button and hides the default switch; PROFILE shows the save
     * button and the switch.
     */
    private fun setMode() = with(binding) {
        when (mode) {
            Mode.REGISTER -> {
                tvSignUpPaymentMethodTitle.text = getString(R.string.payment_data)
                fabSignUpPaymentMethodNext.visibility = View.VISIBLE
                btnSignUpPaymentMethodSave.visibility = View.GONE
                tvSignUpPaymentMethodDefault.visibility = View.GONE
                swSignUpPaymentMethodDefault.visibility = View.GONE
                isDefault = true
            }

            Mode.PROFILE -> {
                delegateLoading = true
                tvSignUpPaymentMethodTitle.text = getString(R.string.add_payment_data)
                fabSignUpPaymentMethodNext.visibility = View.GONE
                btnSignUpPaymentMethodSave.visibility = View.VISIBLE
                tvSignUpPaymentMethodDefault.visibility = View.VISIBLE
                swSignUpPaymentMethodDefault.visibility = View.VISIBLE
                // The listener is only attached in PROFILE, so in REGISTER isDefault stays true.
                swSignUpPaymentMethodDefault.setOnCheckedChangeListener { _, isChecked -> isDefault = isChecked }
            }
        }
    }

    /**
     * Every field re-runs setNextButtonStatus after each edit, which also refreshes the cached
     * card fields.
     */
    private fun initEditTexts() = with(binding) {
        etSignUpPaymentMethodNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                setNextButtonStatus()
            }
        })
        etSignUpPaymentMethodName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                setNextButtonStatus()
            }
        })
        etSignUpPaymentMethodSurname.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                setNextButtonStatus()
            }
        })

        etSignUpPaymentMethodMonth.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // autoDateMonth runs before the status check, so the snapshot sees the padded
                // month. Its own setText calls this watcher again, and the nested call ends
                // because "0N" only moves focus.
                autoDateMonth()
                setNextButtonStatus()
            }
        })
        // Runs on both gaining and losing focus, to finish a month that autoDateMonth left alone:
        // a lone "1" could still become 10 to 12 while typing.
        etSignUpPaymentMethodMonth.setOnFocusChangeListener { _, _ ->
            autoDateFirstMonth()
            setNextButtonStatus()
        }
        etSignUpPaymentMethodYear.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                setNextButtonStatus()
            }
        })
        etSignUpPaymentMethodCvv.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                setNextButtonStatus()
            }
        })
        // TYPE_NULL keeps the keyboard closed; the field is only changed through the picker,
        // opened by click or by gaining focus.
        etSignUpPaymentMethodProfile.inputType = InputType.TYPE_NULL
        etSignUpPaymentMethodProfile.setOnClickListener { showPaymentMethodProfilePicker() }
        etSignUpPaymentMethodProfile.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                showPaymentMethodProfilePicker()
            }
        }
        // Sets the shown text and icons to PERSONAL, matching the field's initial value.
        setPaymentMethodProfile(PaymentMethodProfile.PERSONAL)
    }

    private fun initButtons() = with(binding) {
        setNextButtonStatus()
        fabSignUpPaymentMethodNext.setOnClickListener { checkAndAddPaymentMethod() }
        btnSignUpPaymentMethodSave.setOnClickListener { checkAndAddPaymentMethod() }
    }

    private fun setErrorMessage(message: String) = with(binding) {
        evSignUpPaymentMethodErrorView.visibility = View.VISIBLE
        evSignUpPaymentMethodErrorView.setErrorMessage(message)
    }

    private fun resetErrorMessage() {
        binding.evSignUpPaymentMethodErrorView.visibility = View.GONE
    }

    /**
     * Only checks presence and a CVV length of 3 or 4. For example, a 2-digit CVV keeps the button
     * disabled, while a short card number still enables it and is caught later by areFieldsValid.
     */
    private fun setNextButtonStatus() = with(binding) {
        cardNumber = etSignUpPaymentMethodNumber.text.trim().toString()
        cardName = etSignUpPaymentMethodName.text.trim().toString()
        cardSurname = etSignUpPaymentMethodSurname.text.trim().toString()
        cardMonth = etSignUpPaymentMethodMonth.text.trim().toString()
        cardYear = etSignUpPaymentMethodYear.text.trim().toString()
        cardCvv = etSignUpPaymentMethodCvv.text.trim().toString()
        val isEnableButton = cardNumber.isNotEmpty() && cardName.isNotEmpty() && cardSurname.isNotEmpty()
                && cardMonth.isNotEmpty() && cardYear.isNotEmpty() && cardCvv.isNotEmpty() && cardCvv.length >= 3 && cardCvv.length < 5
        when (mode) {
            Mode.REGISTER -> fabSignUpPaymentMethodNext.isEnabled = isEnableButton
            Mode.PROFILE -> btnSignUpPaymentMethodSave.isEnabled = isEnableButton
        }
    }

    private fun showPaymentMethodProfilePicker() {
        // Labels and the selected index both follow the enum's declaration order, so the index the
        // dialog returns maps straight back through values().
        val profiles = PaymentMethodProfile.values().map { getString(it.nameResId) }.toTypedArray()
        val selectedProfileIndex = PaymentMethodProfile.values().indexOf(paymentMethodProfile)

        DialogFactory.showConfirmationDialog(
            context = requireContext(),
            title = getString(R.string.payment_data_credit_profile),
            options = profiles,
            selectedOption = selectedProfileIndex,
            positiveButtonTitle = getString(R.string.payment_data_credit_profile_dialog_accept),
            onOptionSelected = { setPaymentMethodProfile(PaymentMethodProfile.values()[it]) },
        )
    }

    /**
     * Turns loading off first, so every error path that ends here leaves the screen interactive.
     */
    private fun showPopup(message: Int) {
        isLoading(false)
        DialogFactory.showAlertDialog(
            context = requireActivity(),
            message = getString(message),
            positiveButtonText = getString(R.string.payment_data_credit_profile_dialog_accept),
        )
    }

    /**
     * REGISTER hands loading to the step handler, which does nothing while the handler is null;
     * PROFILE uses the fragment's setLoading.
     */
    private fun isLoading(loading: Boolean) {
        when (mode) {
            Mode.REGISTER -> signUpStepHandler?.onLoading(loading)
            Mode.PROFILE -> setLoading(loading)
        }
    }

    private fun setPaymentMethodProfile(profile: PaymentMethodProfile) = with(binding) {
        paymentMethodProfile = profile
        etSignUpPaymentMethodProfile.setText(getString(profile.nameResId))

        val leftIcon = profile.iconResId
        val rightIcon = R.drawable.zity_dropdown_selector_icon
        // Relative start and end drawables: the profile icon before the text and the dropdown
        // arrow after it.
        etSignUpPaymentMethodProfile.setCompoundDrawablesRelativeWithIntrinsicBounds(leftIcon, 0, rightIcon, 0)
    }

    /**
     * The when stops at the first failing check, so only one message shows, in the order number,
     * name, surname, CVV, then date. For example, a 14-digit number with a bad CVV reports only
     * the length error.
     */
    private fun areFieldsValid(): Boolean {
        var validate = true
        when {
            cardNumber.length < 15 -> {
                validate = false
                val message = getString(R.string.error_payment_card_lenght)
                setErrorMessage(message)
            }

            !cardName.isValidName() -> {
                validate = false
                val message = getString(R.string.error_payment_user_name_valid)
                setErrorMessage(message)
            }

            !cardSurname.isValidName() -> {
                validate = false
                val message = getString(R.string.error_payment_user_name_valid)
                setErrorMessage(message)
            }

            cardCvv.length < 3 -> {
                validate = false
                val message = getString(R.string.error_payment_card_cvv)
                setErrorMessage(message)
            }

            !DateValidatorHelper.isValid(cardMonth, cardYear) -> {
                validate = false
                val message = getString(R.string.error_payment_card_date)
                setErrorMessage(message)
            }
        }
        if (validate) {
            val message = getString(R.string.payment_data_info)
            setErrorMessage(message)
        }
        return validate
    }

    /**
     * Pads and advances the month as it is typed. "3" becomes "03" and moves focus to the year;
     * "11" moves focus; "13" is cut back to "1" with the cursor after it; "1" waits for a second
     * digit.
     */
    private fun autoDateMonth() = with(binding) {
        cardMonth = etSignUpPaymentMethodMonth.text.trim().toString()
        if (cardMonth.isNotEmpty()) {
            val monthLength = cardMonth.length
            val expiredMonth = Integer.parseInt(cardMonth)
            when {
                monthLength == 1 && expiredMonth >= 2 -> {
                    etSignUpPaymentMethodMonth.setText("0$expiredMonth")
                    etSignUpPaymentMethodYear.requestFocus()
                }

                monthLength == 2 && expiredMonth in 1..12 -> {
                    etSignUpPaymentMethodYear.requestFocus()
                }

                monthLength == 2 && expiredMonth > 12 -> {
                    etSignUpPaymentMethodMonth.setText("1")
                    etSignUpPaymentMethodMonth.setSelection(1)
                }
            }
        }
    }

    /**
     * On focus change a lone "1" is padded to "01", and any value that parses to zero ("0" or
     * "00") is cleared.
     */
    private fun autoDateFirstMonth() = with(binding) {
        cardMonth = etSignUpPaymentMethodMonth.text.trim().toString()
        if (cardMonth.isNotEmpty()) {
            val monthLength = cardMonth.length
            val expiredMonth = Integer.parseInt(cardMonth)
            when {
                monthLength == 1 && expiredMonth == 1 -> {
                    etSignUpPaymentMethodMonth.setText("0$expiredMonth")
                }

                expiredMonth == 0 -> {
                    etSignUpPaymentMethodMonth.setText("")
                }
            }
        }
    }

    private fun checkAndAddPaymentMethod() {
        // Any earlier message is hidden first; areFieldsValid then shows either an error or the
        // info text again.
        resetErrorMessage()
        if (areFieldsValid()) {
            addPaymentMethod()
        }
    }

    /**
     * The coroutine is tied to the fragment lifecycle, so the token request is dropped if the
     * fragment is destroyed.
     */
    private fun addPaymentMethod() = lifecycleScope.launch {
        isLoading(true)
        getBraintreeClientToken()
    }

    internal suspend fun getBraintreeClientToken() {
        // Success goes on to tokenization; an error shows the use case's message and stops
        // loading.
        when (val result = GetBraintreeClientTokenUseCase().getToken()) {
            is Result.Success -> initializeBraintreeAndTokenize(result.data)
            is Result.Error -> {
                showPopup(result.errorMessageResId)
            }
        }
    }

    private fun initializeBraintreeAndTokenize(token: String) {
        braintreeClientToken = token

        // If creation throws, only the error message is set and tokenization is skipped.
        if (brainTreeFragment == null) {
            try {
                brainTreeFragment = createBraintreeFragment()
            } catch (exception: InvalidArgumentException) {
                Logger.e(TAG, "Error initializing Braintree Fragment", exception)
                setErrorMessage(getString(R.string.generic_error))
            }
        }

        if (brainTreeFragment != null) {
            tokenizeCard()
        }
    }

    /**
     * Registers the nonce, cancel and error listeners, so all Braintree results for this fragment
     * come back through the handlers above.
     */
    internal fun createBraintreeFragment(): BraintreeFragment = BraintreeFragment.newInstance(
        this,
        braintreeClientToken
    ).apply {
        addListener(paymentMethodNonceCreatedListener)
        addListener(braintreeCancelListener)
        addListener(braintreeErrorListener)
    }

    private fun tokenizeCard() {
        val cardBuilder = CardBuilder()
        cardBuilder.cardNumber(cardNumber)
        // Name and surname are joined with one space, in the same form later sent as the customer
        // name.
        cardBuilder.cardholderName("$cardName $cardSurname")
        cardBuilder.expirationMonth(cardMonth)
        cardBuilder.expirationYear(cardYear)
        cardBuilder.cvv(cardCvv)
        // Asks Braintree not to verify the card with the gateway during tokenization.
        cardBuilder.validate(false)
        Card.tokenize(brainTreeFragment, cardBuilder)
    }

    internal suspend fun createAndAddPaymentMethod(nonce: String) {
        // Two backend steps: the nonce is first exchanged for a payment method token, then the
        // card is added with that token. The card type comes from the card number each time.
        when (val result = CreatePaymentMethodUseCase(creditCard = cardNumber.getCreditCardType()).createPaymentMethod(nonce)) {
            is Result.Success -> {
                val paymentMethodToken = result.data
                val data = BraintreeAddPaymentMethod(
                    isDefault = isDefault,
                    cardData = CardData(
                        cardMonth,
                        cardYear,
                        cardNumber.takeLast(4),
                        cardNumber.getCreditCardType().value,
                        paymentMethodToken.token
                    ),
                    customerData = CustomerData(
                        "$cardName $cardSurname",
                        localStorageManager.customer.email
                    )
                )

                when (val addResult = AddPaymentMethodUseCase(creditCard = cardNumber.getCreditCardType()).addPaymentMethod(data)) {
                    is Result.Success -> {
                        isLoading(false)
                        // With no step handler, a successful save simply leaves the screen.
                        signUpStepHandler?.onNextStep(signUpData) ?: activity?.onBackPressed()
                    }

                    is Result.Error -> {
                        // Reset so that a retry, which gets a new nonce, runs 3D Secure again.
                        isThreeDSecureRequested = false
                        showPopup(addResult.errorMessageResId)
                    }
                }
            }

            is Result.Error -> {
                isThreeDSecureRequested = false
                showPopup(result.errorMessageResId)
            }
        }
    }

    internal fun createThreeDSecureRequest(paymentMethodNonce: PaymentMethodNonce, customer: Customer): ThreeDSecureRequest {
        // Nonces here come only from Card.tokenize, so the cast expects a CardNonce; any other
        // nonce type would throw ClassCastException.
        val cardNonce = paymentMethodNonce as CardNonce

        // Built from the cached name fields and the stored customer's mobile number, and reused
        // below as the shipping address.
        val billingAddress = ThreeDSecurePostalAddress().apply {
            givenName(cardName)
            surname(cardSurname)
            phoneNumber(customer.mobileNumber)
        }

        return ThreeDSecureRequest().apply {
            amount(THREE_D_SECURE_REQUEST_AMOUNT)
            nonce(cardNonce.nonce)
            versionRequested(ThreeDSecureRequest.VERSION_2)
            email(customer.email)
            this.billingAddress(billingAddress)
            this.additionalInformation(
                ThreeDSecureAdditionalInformation()
                    .shippingAddress(billingAddress)
            )
        }
    }

    /**
     * Declaration order sets both the order of the picker options and the index it returns.
     */
    private enum class PaymentMethodProfile(@StringRes val nameResId: Int, @DrawableRes val iconResId: Int) {
        PERSONAL(R.string.payment_data_profile_personal, R.drawable.person_icon),
        ENTERPRISE(R.string.payment_data_profile_enterprise, R.drawable.enterprise_icon)
    }
}

/*
 * Collects card details, turns them into a Braintree card nonce, runs 3-D Secure verification and
 * then registers the result with the backend as a personal or business-profile payment method.
 * During init the fragment reads its mode flags, configures the screen, wires field watchers and
 * buttons, and starts an asynchronous client-token request that later builds the
 * ThreeDSecureClient. A valid Next click flows through tokenizeCard, createPaymentAuthRequest,
 * then either the challenge launcher or a direct success, and reaches createAndAddPaymentMethod
 * only after onThreeDSecureSuccess accepts the 3DS status. setNextButtonStatus caches the field
 * values on each edit, and validation, tokenization and the backend payload all read that cache.
 * Observers added in onStart and cleared in onStop receive the outcome of each attempt.
 */
package es.milevik.carsharing.profile.payment.zity

import android.os.Bundle
import android.text.Html
import android.text.TextWatcher
import android.view.LayoutInflater
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.core.widget.doOnTextChanged
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.braintreepayments.api.card.Card
import com.braintreepayments.api.card.CardClient
import com.braintreepayments.api.card.CardNonce
import com.braintreepayments.api.card.CardResult
import com.braintreepayments.api.threedsecure.ThreeDSecureAdditionalInformation
import com.braintreepayments.api.threedsecure.ThreeDSecureClient
import com.braintreepayments.api.threedsecure.ThreeDSecureLauncher
import com.braintreepayments.api.threedsecure.ThreeDSecureNonce
import com.braintreepayments.api.threedsecure.ThreeDSecurePaymentAuthRequest
import com.braintreepayments.api.threedsecure.ThreeDSecurePostalAddress
import com.braintreepayments.api.threedsecure.ThreeDSecureRequest
import com.braintreepayments.api.threedsecure.ThreeDSecureResult
import es.milevik.carsharing.R
import es.milevik.carsharing.analytics.enum_.UserClickEvent
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.extensions.CreditCard
import es.milevik.carsharing.common.extensions.getCreditCardType
import es.milevik.carsharing.common.extensions.isValidName
import es.milevik.carsharing.common.firebase.FirebaseConfigHelper
import es.milevik.carsharing.common.firebase.model.MarketConfig
import es.milevik.carsharing.common.helpers.DateValidatorHelper
import es.milevik.carsharing.common.helpers.launchBestyUrl
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.common.navigation.Navigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseFragment
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.model.BraintreeAddBusinessProfilePaymentMethod
import es.milevik.carsharing.data.network.socket.model.BraintreeAddPaymentMethod
import es.milevik.carsharing.data.network.socket.model.CardData
import es.milevik.carsharing.data.network.socket.model.CustomerData
import es.milevik.carsharing.data.local.LocalStorageManager
import es.milevik.carsharing.data.onSuccess
import es.milevik.carsharing.databinding.AddPaymentMethodFragmentBinding
import es.milevik.carsharing.model.Customer
import es.milevik.carsharing.profile.bestydialog.BestyCardDialog
import es.milevik.carsharing.profile.bestydialog.IBestyButtonClicked
import es.milevik.carsharing.usecases.GetBestyUrlUseCase
import es.milevik.carsharing.usecases.TrackUserClickEventUseCase
import es.milevik.carsharing.usecases.profile.AddPaymentMethodUseCase
import es.milevik.carsharing.usecases.profile.CreatePaymentMethodUseCase
import es.milevik.carsharing.usecases.profile.CustomerUseCases
import es.milevik.carsharing.usecases.profile.GetBraintreeClientTokenUseCase
import es.milevik.carsharing.usecases.profile.GetMyMethodPaymentsUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Hosts the card form either inside an AddPaymentMethodPopup or directly in an activity, which
 * closeScreen tells apart, and receives the Besty dialog's button callback through
 * IBestyButtonClicked.
 */
class AddPaymentMethodFragment : ViewBindingBaseFragment<AddPaymentMethodFragmentBinding>(), IBestyButtonClicked {


    /**
     * Outcome listener for one card-adding attempt: each call carries the detected card type, the
     * customer code and either the Braintree 3DS status or an "error_..." marker naming the step
     * that failed.
     */
    interface Observer {
        fun onBraintreeFlowSucceeded(creditCard: CreditCard, userId: String, status3DSecure: String)
        fun onBraintreeFlowFailed(
            creditCard: CreditCard,
            userId: String,
            status3DSecure: String,
            errorMessage: String,
        )

        /**
         * Called on every Next click, before field validation, so it also fires for attempts that
         * never reach Braintree.
         */
        fun onNextClick()
    }

    companion object {
        private const val ARG_MUST_BE_DEFAULT_CARD = "mustBeDefaultCard"
        private const val ARG_FOR_BUSINESS_PROFILE = "forBusinessProfile"
        /**
         * Public because init also reads this key as a boolean extra from the host activity's
         * intent.
         */
        const val ARG_AFTER_REGISTRATION = "afterRegistration"
        private const val TAG = "SignUpPaymentMethodFragment"
        /**
         * Sent as the amount of every 3DS verification request built by createThreeDSecureRequest.
         */
        private const val THREE_D_SECURE_REQUEST_AMOUNT = "0.01"


        /**
         * Always writes all three flags, so a fragment built here never uses the fallbacks in
         * init, which apply only when arguments are null.
         */
        fun newInstance(
            mustBeDefaultCard: Boolean = false,
            isForBusinessProfile: Boolean = false,
            afterRegistration: Boolean = false,
        ): AddPaymentMethodFragment {
            val bundle = Bundle()
            bundle.putBoolean(ARG_MUST_BE_DEFAULT_CARD, mustBeDefaultCard)
            bundle.putBoolean(ARG_FOR_BUSINESS_PROFILE, isForBusinessProfile)
            bundle.putBoolean(ARG_AFTER_REGISTRATION, afterRegistration)
            return AddPaymentMethodFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Stays null until the client-token request succeeds; every call through it uses a safe call,
     * so while it is null those calls do nothing.
     */
    private var threeDSecureClient: ThreeDSecureClient? = null
    /**
     * Assigned in initializeBraintree during init; its callback carries the result of the 3DS
     * challenge UI back into this fragment.
     */
    private lateinit var threeDSecureLauncher: ThreeDSecureLauncher

    private var mustBeDefaultCard = false
    private var isForBusinessProfile = false
    /**
     * Set true only when the challenge UI is launched, and reset to false on each tokenization
     * result; createAndAddPaymentMethod sends it as the card's threeDS flag.
     */
    private var isThreeDSecureVerified = false
    private var afterRegistration = false
    /**
     * Empty until the token callback fills it; tokenizeCard builds its CardClient from whatever
     * value it holds at click time.
     */
    private var braintreeClientToken = ""
    private val localStorageManager: LocalStorageManager by lazy {
        Injector.localStorageManager
    }

    /**
     * A set, so adding the same analytics observer in each onStart does not duplicate it.
     */
    private val observers: MutableSet<Observer> = mutableSetOf()

    override val bindingInflater: (LayoutInflater) -> ViewBinding
        get() = AddPaymentMethodFragmentBinding::inflate

    /**
     * The six card fields are refreshed from the inputs by setNextButtonStatus after every edit,
     * so later steps see trimmed text, never the raw views.
     */
    private var cardNumber: String = ""
    private var cardName: String = ""
    private var cardSurname: String = ""
    private var cardMonth: String = ""
    private var cardYear: String = ""
    private var cardCvv: String = ""


    /**
     * Registration is tied to the started state: results that arrive after onStop clears the set
     * reach no observer.
     */
    override fun onStart() {
        super.onStart()
        observers.add(Injector.analyticsObservers.signUpPaymentObserver)
    }

    override fun onStop() {
        super.onStop()
        observers.clear()
    }

    /**
     * setMode turns the toolbar back on and resets delegateLoading, so this must be called after
     * init for the change to stick.
     */
    fun hideToolbar(){
        binding.zityToolbar.isVisible = false
        delegateLoading = false
    }

    /**
     * The flags must be resolved before setMode, which reads them, and initButtons runs after
     * initEditTexts so the first button state uses the wired fields.
     */
    override fun init() {
        super.init()
        isForBusinessProfile = arguments?.getBoolean(ARG_FOR_BUSINESS_PROFILE) == true

        // With non-null arguments getBoolean yields false for a missing key, so the intent extra
        // is consulted only when arguments are null.
        afterRegistration = arguments?.getBoolean(ARG_AFTER_REGISTRATION)
            ?: (activity?.intent?.getBooleanExtra(ARG_AFTER_REGISTRATION, false) == true)

        // Falls back to afterRegistration only with null arguments; showRegFeeBanner may later
        // force this to true.
        mustBeDefaultCard = arguments?.getBoolean(ARG_MUST_BE_DEFAULT_CARD) ?: afterRegistration

        setMode()
        initEditTexts()
        initButtons()
        initializeBraintree()
    }

    /**
     * Sets up two layouts: personal mode shows the fee banner, an optional Besty header and the
     * Besty-mode button label, while business mode hides the banner and retitles the screen.
     */
    private fun setMode() {
        delegateLoading = !afterRegistration
        binding.zityToolbar.isVisible = true
        binding.zityToolbar.isBackButtonVisible = !afterRegistration
        binding.zityToolbar.setOnBackButtonClickListener {
            MainNavigator.goBack()
        }

        if (!isForBusinessProfile) {
            showRegFeeBanner()
            // Runs in a coroutine because getMarketConfig suspends; the header stays in its layout
            // state until the market config returns.
            lifecycleScope.launch {
                binding.profileHeaderContainer.isVisible =
                    getMarketConfig().isBestyAvailable
                binding.profileHeaderContainer.setOnClickListener {
                    Injector.salesforceService.sendAddPaymentMethodBestyMoreInfoClickEvent()
                    showBestyPopup()
                }
            }
            binding.nextButton.text = getString(R.string.SIGN_UP_PAYMENT_METHOD_BUTTON_SAVE_BESTY_MODE)

        } else {
            binding.registerFeeContainer.isVisible = false
            binding.zityToolbar.title = getString(R.string.ADD_PAYMENT_TITLE)
            binding.nextButton.text = getString(R.string.ADD_PAYMENT_BUTTON)
        }
        // The skip path exists only in the post-registration flow, where it continues to the "how
        // did you know us" screen.
        binding.skipButton.isVisible = afterRegistration
    }

    /**
     * Shows the fee banner only when every existing personal method is deleted. For [deleted,
     * deleted] show is true; for [deleted, active] it is false. all() on an empty list is true, so
     * a customer with no methods sees the banner and the new card is forced to be the default.
     */
    private fun showRegFeeBanner() {
        lifecycleScope.launch {
            if (isForBusinessProfile)
                return@launch
            GetMyMethodPaymentsUseCase().getPersonalPaymentMethods().onSuccess { data ->
                val show = data.all { paymentMethod -> paymentMethod.deleted }
                binding.registerFeeContainer.isVisible = show
                val htmlText = Html.fromHtml(getString(R.string.ADD_PAYMENT_METHOD_REGISTRATION_DESCRIPTION), 0)
                binding.registerFeeText.text = htmlText
                if (show) {
                    mustBeDefaultCard = true
                }
            }
        }
    }

    /**
     * The dialog calls back into onBestyButtonClicked through the IBestyButtonClicked interface
     * this fragment implements.
     */
    private fun showBestyPopup() {
        BestyCardDialog().show(childFragmentManager, "BestyCardDialog")
    }

    override fun onBestyButtonClicked() {
        getBestyUrl()
        TrackUserClickEventUseCase.trackEvent(event = UserClickEvent.BestyButton)
    }

    /**
     * Uses the selected market, or the default one, to pick the remote config entry that decides
     * whether the Besty header is shown.
     */
    private suspend fun getMarketConfig(): MarketConfig {
        val marketInfo = MarketManager.getSelectedMarketOrDefault()
        return FirebaseConfigHelper.getAppDataForMarket(marketInfo.id)
    }

    /**
     * Closes first, then in the post-registration flow continues to the next onboarding screen
     * using the context that is still attached.
     */
    private fun paymentAddedWithSuccess() {
        closeScreen()
        if (afterRegistration) {
            Navigator.goToHowDidYouKnowUs(requireContext())
        }
    }

    /**
     * Every watcher clears its own field error and recomputes the Next button, so an error set by
     * areFieldsValid disappears as soon as the user edits that field; the returned CVC watcher is
     * not used by init.
     */
    private fun initEditTexts(): TextWatcher {
        binding.cardNumberEdittext.doAfterTextChanged {
            binding.cardNumberTextInputLayout.error = null
            setNextButtonStatus()
        }
        binding.cardNameEdittext.doAfterTextChanged {
            binding.cardNameTextInputLayout.error = null
            setNextButtonStatus()
        }
        binding.cardSurnameEdittext.doAfterTextChanged {
            binding.cardSurnameTextInputLayout.error = null
            setNextButtonStatus()
        }
        // Auto-formats the expiry date as MM/ while typing and moves to the CVC field once complete
        binding.cardDateEdittext.doOnTextChanged { text, start, before, count ->
            if ((text?.length ?: 0) + before - count > (text?.length ?: 0) || (text?.length ?: 0) >= 3) {
                // Reached on deletions (before > count) or once three or more characters exist, so
                // no reformatting happens there; a complete "MM/YY" of five characters, e.g.
                // "08/27", moves focus to the CVC field.
                if (text?.length == 5) {
                    binding.cardCvcEdittext.requestFocus()
                }
            } else if (text?.length == 1 && (text.toString().toIntOrNull() ?: 0) >= 2) {
                // A single digit from 2 to 9 can only start a month 0X, so "7" becomes "07/" with
                // the cursor after the slash; the re-entered callback then sees length 3 and takes
                // the first branch, so it does not loop.
                binding.cardDateEdittext.setText("0${text.toString().toIntOrNull() ?: 0}/")
                binding.cardDateEdittext.setSelection(3)
            } else if (text?.length == 2 && (text.toString().toIntOrNull() ?: 0) <= 12) {
                // Two digits forming a number up to 12, e.g. "11", get the slash appended to
                // become "11/".
                binding.cardDateEdittext.setText("$text/")
                binding.cardDateEdittext.setSelection(3)
            } else if (text?.length == 2) {
                // Only 13 to 19 can reach here, because other first digits were already expanded,
                // so "15" is cut back to its valid first digit "1".
                binding.cardDateEdittext.setText("1")
                binding.cardDateEdittext.setSelection(1)
            }
            binding.cardDateTextInputLayout.error = null
            setNextButtonStatus()
        }
        val cvvTextWatcher = binding.cardCvcEdittext.doAfterTextChanged {
            binding.cardCvcTextInputLayout.error = null
            setNextButtonStatus()
        }
        return cvvTextWatcher
    }

    /**
     * Next notifies observers and then validates; Skip bypasses adding a card and goes straight to
     * the onboarding screen that follows registration.
     */
    private fun initButtons() {
        setNextButtonStatus()
        binding.nextButton.setOnClickListener {
            observers.forEach { observer -> observer.onNextClick() }
            checkAndAddPaymentMethod()
        }
        binding.skipButton.setOnClickListener {
            closeScreen()
            Navigator.goToHowDidYouKnowUs(requireContext())
        }
    }

    /**
     * Dismisses the hosting popup when embedded in one; otherwise acts as a back press on the
     * activity.
     */
    private fun closeScreen() {
        val parentFragment = this.parentFragment
        if (parentFragment is AddPaymentMethodPopup)
            parentFragment.dismiss()
        else
            activity?.onBackPressed()
    }

    /**
     * Shows loading while fetching; on success it opens the URL, and on error it shows the message
     * resource and runs onError, which is a no-op for the only caller.
     */
    private fun getBestyUrl(
        onError: () -> Unit = {},
    ) {
        lifecycleScope.launch {
            setLoading(true)
            GetBestyUrlUseCase().getUrl().also { result ->
                when (result) {
                    is Result.Success -> {
                        setLoading(false)
                        launchBestyUrl(binding.root.context, result.data)
                    }

                    is Result.Error -> {
                        DialogFactory.showAlertDialog(
                            requireActivity(),
                            message = getString(result.errorMessageResId),
                            positiveButtonText = getString(R.string.ACCEPT),
                            onPositiveButtonClick = {}
                        )
                        setLoading(false)
                        onError()
                    }
                }
            }
        }
    }

    private fun setErrorMessage(errorMessage: String) {
        DialogFactory.showAlertDialog(
            requireActivity(),
            message = errorMessage,
            positiveButtonText = getString(R.string.ACCEPT),
            onPositiveButtonClick = {}
        )
    }

    /**
     * Splits the date on "/": "08/27" gives month "08" and year "27"; "08/" gives year "", which
     * keeps the button disabled; a bare "08" gives "08" for both, because lastOrNull returns the
     * only element, leaving DateValidatorHelper to reject it later.
     */
    fun setNextButtonStatus() {
        cardNumber = binding.cardNumberEdittext.text.toString().trim()
        cardName = binding.cardNameEdittext.text.toString().trim()
        cardSurname = binding.cardSurnameEdittext.text.toString().trim()
        val dateList = binding.cardDateEdittext.text.toString().trim().split("/")
        cardMonth = dateList.getOrElse(0) { "" }
        cardYear = dateList.lastOrNull() ?: ""
        cardCvv = binding.cardCvcEdittext.text.toString().trim()

        // Only checks presence plus a CVV length of 3 or 4; the format checks are left to
        // areFieldsValid on click.
        binding.nextButton.isEnabled =
            cardNumber.isNotEmpty()
                    && cardName.isNotEmpty()
                    && cardSurname.isNotEmpty()
                    && cardMonth.isNotEmpty()
                    && cardYear.isNotEmpty()
                    && cardCvv.isNotEmpty()
                    && cardCvv.length >= 3
                    && cardCvv.length < 5
    }

    /**
     * Takes a string resource id and clears loading first, so every error path that ends here also
     * unblocks the UI.
     */
    private fun showPopup(string: Int) {
        isLoading(false)
        DialogFactory.showAlertDialog(
            requireActivity(),
            message = getString(string),
            positiveButtonText = getString(R.string.ACCEPT)
        )
    }

    private fun isLoading(loading: Boolean) {
        setLoading(loading)
    }

    /**
     * Runs all checks without returning early so every invalid field shows its own error at once;
     * the card number check is a minimum length of 15 only.
     */
    private fun areFieldsValid(): Boolean {
        var valid = true
        var validDate = false

        if (cardNumber.length < 15) {
            binding.cardNumberTextInputLayout.error =
                getString(R.string.ERROR_PAYMENT_CARD_LENGTH)
            valid = false
        }
        if (!cardName.isValidName()) {
            binding.cardNameTextInputLayout.error =
                getString(R.string.ERROR_PAYMENT_USER_NAME_VALID)
            valid = false
        }
        if (!cardSurname.isValidName()) {
            binding.cardSurnameTextInputLayout.error =
                getString(R.string.ERROR_PAYMENT_USER_NAME_VALID)
            valid = false
        }
        if (cardCvv.length < 3) {
            binding.cardCvcTextInputLayout.error =
                getString(R.string.ERROR_PAYMENT_CARD_CVV)
            valid = false
        }
        if (!DateValidatorHelper.isValid(cardMonth, cardYear)) {
            binding.cardDateTextInputLayout.error =
                getString(R.string.ERROR_PAYMENT_CARD_DATE)
        } else {
            validDate = true
        }
        // The warning dialog is shown without waiting for it to be dismissed, so the caller goes
        // on to tokenize while it is open.
        if (valid && validDate) {
            setErrorMessage(getString(R.string.PAYMENT_METHOD_WARNING))
        }

        return valid && validDate
    }

    /**
     * hideKeyboard and the Braintree flow run only after all fields pass; failed checks just leave
     * the field errors visible.
     */
    private fun checkAndAddPaymentMethod() {
        if (areFieldsValid()) {
            hideKeyboard()
            addPaymentMethod()
        }
    }

    /**
     * tokenize does not suspend, so the coroutine ends right away and the rest of the flow
     * continues inside Braintree callbacks.
     */
    private fun addPaymentMethod() = lifecycleScope.launch {
        isLoading(true)
        tokenize()
    }

    /**
     * Uses its own Main-thread scope instead of lifecycleScope, so the request is not cancelled
     * with the fragment; on error it only logs, the callback never runs and threeDSecureClient
     * stays null.
     */
    private fun getBrainTreeTokenProvider(callback: ((String) -> Unit)) {
        CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
            when (
                val result = GetBraintreeClientTokenUseCase(
                    observers = setOf(Injector.analyticsObservers.getClientTokenObserver)
                ).getToken()
            ) {
                is Result.Success -> callback.invoke(result.data)
                is Result.Error -> Logger.e(
                    TAG, "Error getting braintree token ${result.socketErrorDescription}"
                )
            }
        }
    }

    /**
     * The try only covers code that runs synchronously: the token request is launched
     * asynchronously and the launcher callback runs later, so exceptions thrown there are not
     * caught here.
     */
    private fun initializeBraintree() {
        Logger.d(TAG, "Initializing braintree")
        try {
            // The callback checks context because the token may arrive after the fragment is
            // detached; in that case neither the token nor the client is stored.
            getBrainTreeTokenProvider { token ->
                context?.let {
                    this.braintreeClientToken = token
                    this.threeDSecureClient = ThreeDSecureClient(it, braintreeClientToken)
                    Logger.d(TAG, "Created 3DSecureClient: $threeDSecureClient")
                }
            }
            // Result of the challenge UI: the auth result is tokenized again, and the outcome goes
            // to the same success and failure handlers as the path without a challenge, while a
            // cancel just clears loading.
            threeDSecureLauncher = ThreeDSecureLauncher(this) { authResult ->
                threeDSecureClient?.tokenize(authResult) { threeDSecureResult ->
                    when (threeDSecureResult) {
                        is ThreeDSecureResult.Success -> onThreeDSecureSuccess(
                            threeDSecureResult.nonce
                        )

                        is ThreeDSecureResult.Failure -> onThreeDSecureFailure(
                            threeDSecureResult.error
                        )

                        is ThreeDSecureResult.Cancel -> isLoading(false)
                    }
                }
            }
        } catch (exception: Exception) {
            Logger.e(TAG, "Error initializing Braintree. Cause: $exception")
            setErrorMessage(getString(R.string.GENERIC_ERROR))
        }
    }

    /**
     * Any exception thrown synchronously while building or starting tokenization shows a generic
     * error; failures that Braintree reports arrive in the CardResult callback instead.
     */
    private fun tokenize() {
        try {
            tokenizeCard()
        } catch (exception: Exception) {
            Logger.e(TAG, "Error tokenizing card", exception)
            setErrorMessage(getString(R.string.GENERIC_ERROR))
        }
    }

    /**
     * Builds the CardClient at click time from the stored token, so it uses whatever token value
     * has arrived by then; the cardholder name is first name and surname joined by one space.
     */
    private fun tokenizeCard() {
        val cardClient = CardClient(requireContext(), braintreeClientToken)
        val card = Card().apply {
            number = cardNumber
            cardholderName = "$cardName $cardSurname"
            expirationMonth = cardMonth
            expirationYear = cardYear
            cvv = cardCvv
        }

        cardClient.tokenize(card) { cardResult ->
            when (cardResult) {
                is CardResult.Failure -> {
                    val exception = cardResult.error
                    // Failure before 3DS: reported with the "error_onAddCardFailure" marker and
                    // the Braintree message, or "" when it has none.
                    isThreeDSecureVerified = false
                    Logger.e(
                        TAG,
                        "Braintree process failed unexpectedly. ${exception.message}",
                        exception
                    )
                    observers.forEach { observer ->
                        observer.onBraintreeFlowFailed(
                            creditCard = cardNumber.getCreditCardType(),
                            userId = Injector.localStorageManager.customer.code,
                            status3DSecure = "error_onAddCardFailure",
                            errorMessage = cardResult.error.message ?: ""
                        )
                    }
                    showPopup(R.string.GENERIC_ERROR)
                    Logger.e(TAG, "Could not tokenize client card. Cause: ${exception.message}")
                }

                is CardResult.Success -> {
                    // A card nonce alone is not enough: 3DS needs the stored customer's email and
                    // mobile number, so an invalid customer stops here with a generic error.
                    val customer = localStorageManager.customer
                    isThreeDSecureVerified = false

                    if (customer.isValid) {
                        // Guards against the fragment being detached while the card was being
                        // tokenized.
                        context?.let {
                            val request = createThreeDSecureRequest(
                                nonce = cardResult.nonce,
                                customer = customer
                            )

                            // Three outcomes: failure ends the attempt, LaunchNotRequired
                            // continues with the nonce directly, and ReadyToLaunch opens the
                            // challenge UI whose result comes back through threeDSecureLauncher.
                            threeDSecureClient?.createPaymentAuthRequest(
                                requireContext(),
                                request
                            ) { threeDSecurePaymentAuthRequestResult ->
                                when (threeDSecurePaymentAuthRequestResult) {
                                    is ThreeDSecurePaymentAuthRequest.Failure -> {
                                        threeDSecurePaymentAuthRequestResult.error.let {
                                            Logger.e(
                                                TAG,
                                                "Failed 3DS verification. Cause: $it, \nTrace: ${it.stackTraceToString()}"
                                            )
                                            isLoading(false)
                                            // Reported with the
                                            // "error_onThreeDSecurePaymentAuthRequestFailure"
                                            // marker and an empty message; the cause is only
                                            // logged.
                                            isThreeDSecureVerified = false
                                            observers.forEach { observer ->
                                                observer.onBraintreeFlowFailed(
                                                    creditCard = cardNumber.getCreditCardType(),
                                                    userId = customer.code,
                                                    status3DSecure = "error_onThreeDSecurePaymentAuthRequestFailure",
                                                    errorMessage = ""
                                                )
                                            }
                                            showPopup(R.string.GENERIC_ERROR)
                                        }
                                    }

                                    is ThreeDSecurePaymentAuthRequest.LaunchNotRequired -> {
                                        // No challenge was shown, so isThreeDSecureVerified stays
                                        // false for the backend payload.
                                        onThreeDSecureSuccess(threeDSecurePaymentAuthRequestResult.nonce)
                                    }

                                    is ThreeDSecurePaymentAuthRequest.ReadyToLaunch -> {
                                        threeDSecureLauncher.launch(
                                            threeDSecurePaymentAuthRequestResult
                                        )
                                        // Set after launch; the launcher's callback later leads to
                                        // onThreeDSecureSuccess, which reads it when building the
                                        // card data.
                                        isThreeDSecureVerified = true
                                    }
                                }
                            }
                        }
                    } else {
                        showPopup(R.string.GENERIC_ERROR)
                    }
                }
            }
        }
    }


    /**
     * Two backend calls in order: the verified nonce is exchanged for a payment-method token, then
     * that token is registered with the card summary; the only caller passes nonce as
     * cardNonce.string.
     */
    private fun createAndAddPaymentMethod(nonce: String, cardNonce: ThreeDSecureNonce) {

        lifecycleScope.launch {
            setLoading(true)
            CreatePaymentMethodUseCase(
                creditCard = cardNumber.getCreditCardType(),
                observers = setOf(Injector.analyticsObservers.createPaymentMethodObserver)
            ).createPaymentMethod(nonce).let { createPaymentMethodResult ->

                if (createPaymentMethodResult is Result.Error) {
                    setLoading(false)
                    showPopup(createPaymentMethodResult.errorMessageResId)
                    return@launch
                }
                // A null response or token becomes an empty token string in the card data.
                val createPaymentMethodResponse = (createPaymentMethodResult as Result.Success).data

                // Only the expiry, the last four digits and the detected type leave the device
                // here, e.g. "4111111111111111" gives "1111"; the full number and CVV went only to
                // Braintree.
                val cardData = CardData(
                    monthExpire = cardMonth,
                    yearExpire = cardYear,
                    lastFourDigits = cardNumber.takeLast(4),
                    creditCardType = cardNumber.getCreditCardType().value,
                    token = createPaymentMethodResponse?.token.orEmpty(),
                    threeDS = isThreeDSecureVerified,
                )

                // The email comes from the stored customer, not from the form.
                val customerData = CustomerData(
                    fullName = "$cardName $cardSurname",
                    email = localStorageManager.customer.email
                )

                val addPaymentMethodMessage = BraintreeAddPaymentMethod(
                    isDefault = mustBeDefaultCard,
                    customerData = customerData,
                    cardData = cardData,
                )

                // Personal cards go straight to the add call; business cards are wrapped with the
                // business profile id and repeat the default flag.
                if (!isForBusinessProfile) {
                    AddPaymentMethodUseCase(
                        creditCard = cardNumber.getCreditCardType(),
                        observers = setOf(Injector.analyticsObservers.addPaymentMethodObserver)
                    ).addPaymentMethod(
                        braintreeAddPaymentMethod = addPaymentMethodMessage,
                    ).also { addPaymentMethodResult ->
                        if (addPaymentMethodResult is Result.Error) {
                            showPopup(addPaymentMethodResult.errorMessageResId)
                            setLoading(false)
                            hideKeyboard()
                            // Returning here skips paymentAddedWithSuccess and the success
                            // callbacks, so the screen stays open for another try.
                            return@launch
                        }
                        isLoading(false)
                    }
                } else {
                    AddPaymentMethodUseCase(
                        creditCard = cardNumber.getCreditCardType(),
                        observers = setOf(Injector.analyticsObservers.addPaymentMethodObserver)
                    )
                        .addBusinessProfilePaymentMethod(
                            BraintreeAddBusinessProfilePaymentMethod(
                                isDefault = mustBeDefaultCard,
                                paymentMethod = addPaymentMethodMessage,
                                profileId = Injector.localStorageManager.customer.businessProfile?.id.toString()
                            )
                        ).also { addPaymentMethodResult ->
                            if (addPaymentMethodResult is Result.Error) {
                                showPopup(addPaymentMethodResult.errorMessageResId)
                                setLoading(false)
                                hideKeyboard()
                                return@launch
                            }
                            isLoading(false)
                        }
                    // After a business card is made the default, the customer is fetched again.
                    if (mustBeDefaultCard) {
                        CustomerUseCases().getCustomer()
                    }
                }
                // Reached only when both backend calls succeeded; the screen closes before
                // observers get the final 3DS status from the verified nonce.
                paymentAddedWithSuccess()
                observers.forEach { observer ->
                    observer.onBraintreeFlowSucceeded(
                        creditCard = cardNumber.getCreditCardType(),
                        userId = Injector.localStorageManager.customer.code,
                        status3DSecure = cardNonce.threeDSecureInfo.status,
                    )
                }
                setLoading(false)
                hideKeyboard()
            }
        }
    }


    /**
     * The same address object, carrying only name, surname and phone, is used as both billing and
     * shipping address, and a challenge is always requested.
     */
    private fun createThreeDSecureRequest(
        nonce: CardNonce,
        customer: Customer
    ): ThreeDSecureRequest {
        val billingAddress = ThreeDSecurePostalAddress().apply {
            givenName = cardName
            surname = cardSurname
            phoneNumber = customer.mobileNumber
        }

        val additionalInformation = ThreeDSecureAdditionalInformation().apply {
            shippingAddress = billingAddress
            // The stored public IP goes to Braintree in the 3DS additional information.
            ipAddress = localStorageManager.publicIp
        }

        val threeDSecureRequest = ThreeDSecureRequest().apply {
            this.additionalInformation = additionalInformation
            amount = THREE_D_SECURE_REQUEST_AMOUNT
            this.nonce = nonce.string
            setChallengeRequested(true)
            email = customer.email
            this.billingAddress = billingAddress
            mobilePhoneNumber = customer.mobileNumber
        }

        return threeDSecureRequest
    }
    /**
     * Shared end point of both 3DS paths: only the two listed statuses lead to saving the card;
     * any other status is reported to observers with that status and shown as a generic error.
     */
    private fun onThreeDSecureSuccess(nonce: ThreeDSecureNonce) {
        val validEvents = setOf("authenticate_successful", "authenticate_attempt_successful")
        if (nonce.threeDSecureInfo.status in validEvents) {
            createAndAddPaymentMethod(
                nonce = nonce.string,
                cardNonce = nonce,
            )
        } else {
            observers.forEach { observer ->
                observer.onBraintreeFlowFailed(
                    creditCard = cardNumber.getCreditCardType(),
                    userId = Injector.localStorageManager.customer.code,
                    status3DSecure = nonce.threeDSecureInfo.status,
                    errorMessage = "Failed because the 3DS status (${nonce.threeDSecureInfo.status} is not in ('authenticate_successful', 'authenticate_attempt_successful'"
                )
            }
            isLoading(false)
            showPopup(R.string.GENERIC_ERROR)
        }
    }

    /**
     * A 3DS failure returned after the challenge UI: loading is cleared and the error is shown
     * first, then observers get the "error_onThreeDSecureResultFailure" marker.
     */
    private fun onThreeDSecureFailure(error: Exception) {
        isLoading(false)
        showPopup(R.string.GENERIC_ERROR)
        observers.forEach { observer ->
            observer.onBraintreeFlowFailed(
                creditCard = cardNumber.getCreditCardType(),
                userId = Injector.localStorageManager.customer.code,
                status3DSecure = "error_onThreeDSecureResultFailure",
                errorMessage = error.message ?: ""
            )
        }
    }

}

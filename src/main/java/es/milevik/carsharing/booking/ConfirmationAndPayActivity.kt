/*
 * Shows a booking's confirmation screen, where the user can apply a discount voucher, see or add a
 * payment card, and create the booking. init reads the booking from the intent, fills the views,
 * loads the stored card and builds the payment manager. Every later step reads or changes that one
 * booking object. Paying either creates the booking at once or first shows a price-change dialog,
 * whose positive button leads to creation. The result opens a success or error screen, and the
 * result codes from that screen drive navigation or a retry. A new card is reported either by a
 * Stripe payment sheet callback or by a new intent whose URI path marks a Worldpay success or
 * error, and both success paths reload the card.
 */
package es.milevik.carsharing.booking

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding

import com.stripe.android.paymentsheet.PaymentSheetResult

import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.extensions.getColorRes
import es.milevik.carsharing.common.extensions.toPriceText
import es.milevik.carsharing.common.managers.GlidePaymentManager
import es.milevik.carsharing.common.managers.ProfileManager
import es.milevik.carsharing.common.navigation.Navigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseActivity
import es.milevik.carsharing.common.ui.dialog.GlideCustomDialogFragment
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking
import es.milevik.carsharing.data.network.api.glide.model.GlideCreditCard
import es.milevik.carsharing.data.network.api.glide.model.UsageType
import es.milevik.carsharing.databinding.ConfirmationAndPayActivityBinding
import es.milevik.carsharing.model.CardType
import es.milevik.carsharing.usecases.booking.CreateBookingUseCase

import java.util.Locale

import kotlinx.coroutines.launch

/**
 * Dialogs shown from this activity report button presses through onPositiveButton and
 * onNegativeButton, and the dialog's tag tells them apart.
 */
class ConfirmationAndPayActivity : ViewBindingBaseActivity<ConfirmationAndPayActivityBinding>(), GlideCustomDialogFragment.OnDialogClickListener {

    companion object {
        private const val TAG = "ConfirmationAndPayActivity"
    }

    /**
     * Assigned in init. If the intent has no booking, the activity finishes before this is set, so
     * no other method may read it in that case.
     */
    private lateinit var booking: GlideBooking
    /**
     * Stays null until getCreditCard loads a card, and the pay button is enabled only while it is
     * non-null.
     */
    private var creditCard: GlideCreditCard? = null
    /**
     * Assigned at the end of init. addCreditCard and onPositiveButton both use it, so they must
     * not run before then.
     */
    private lateinit var paymentManager: GlidePaymentManager

    override val bindingInflater: (LayoutInflater) -> ViewBinding
        get() = ConfirmationAndPayActivityBinding::inflate


    /**
     * Called from onPayClick, from a positive press on the price-change dialog, and from a retry
     * on the error screen. The loading indicator covers only the network call. The outcome then
     * opens either the success screen or the error screen through the launchers below.
     */
    private fun createBooking() {
        lifecycleScope.launch {
            setLoading(true)
            val cbuc = CreateBookingUseCase()
            val result = cbuc.createBooking(booking)
            setLoading(false)
            when (result) {
                is Result.Success -> {
                    Navigator.goToBookingSuccessForResult(this@ConfirmationAndPayActivity, result.data, bookingSuccessLauncher)
                }

                is Result.Error -> {
                    Navigator.goToBookingErrorForResult(this@ConfirmationAndPayActivity, getString(result.errorMessageResId), bookingErrorLauncher)
                }
            }
        }
    }

    // Result codes 1 and 2 are set by the booking success screen
    private val bookingSuccessLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == 1) {
                // finish removes this screen, so going back from the main screen does not return
                // here. Any result code other than 1 or 2 leaves this screen open.
                Navigator.goToMain(this@ConfirmationAndPayActivity)
                finish()
            } else if (result.resultCode == 2) {
                Navigator.goToMyBookings(this@ConfirmationAndPayActivity)
                finish()
            }
        }

    // Result code 1 from the booking error screen means retry
    private val bookingErrorLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == 1) {
            // A retry sends the same booking object again, including any voucher that was applied
            // to it.
            createBooking()
        }
    }

    /**
     * A Worldpay return can reach the running instance. setIntent makes later reads of the intent
     * see the new one.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleWorldpayReturn(intent)
    }

    override fun init(savedInstanceState: Bundle?) {
        val booking = intent.getParcelableExtra<GlideBooking>("booking")

        // Without a booking there is nothing to show, so all setup is skipped.
        if (booking == null) {
            finish()
            return
        }

        this.booking = booking


        setupToolbar(binding.toolbar, R.string.GL_BOOKING_TITLE)

        binding.bookingAndCarInfo.booking = booking

        binding.applyButton.setOnClickListener {
            // The price returned by calculateValue is ignored here; the request itself updates the
            // views.
            calculateValue(true)
        }

        binding.payBtn.setOnClickListener {
            onPayClick()
        }

        // Calling setText fires afterTextChanged again. On that second pass the text is already
        // uppercase, so the check stops the loop. For example, "ab1" becomes "AB1" and the cursor
        // moves to the end.
        binding.discountCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                val text = editable.toString()
                if (text != text.uppercase(Locale.getDefault())) {
                    val uppercase = text.uppercase(Locale.getDefault())
                    binding.discountCode.setText(uppercase)
                    binding.discountCode.setSelection(binding.discountCode.length())
                }
            }
        })

        binding.addPaymentMethodBtn.setOnClickListener {
            addCreditCard()
        }

        // The price views are drawn first. The card then loads in a coroutine, while the payment
        // manager is assigned synchronously.
        setBookingPrice()
        getCreditCard()
        initPaymentManager()
    }

    /**
     * The check applies only to a booking that changes an earlier one (originalBookingId is not
     * blank) and whose usage type is not BUSINESS. A null carSharingInfo also passes. If the
     * original price is missing, it falls back to the current price, so no popup appears. For
     * example, an original price of 20.0 and a new price of 25.0 show the popup, while 25.0 down
     * to 20.0 books directly.
     */
    private fun onPayClick() {
        val originalBookingId = booking.originalBookingId

        if (!originalBookingId.isNullOrBlank() &&
            booking.carSharingInfo?.usageType != UsageType.BUSINESS) {
            val originalPrice = booking.originalBookingPrice ?: booking.priceAmount
            if (originalPrice < booking.priceAmount) {
                showPriceChangePopup()
                return
            }
        }
        createBooking()
    }

    private fun showPriceChangePopup() {
        // This tag must match the one checked in onPositiveButton, or confirming the dialog would
        // not create the booking.
        GlideCustomDialogFragment.showPriceChangePopup(this,
            supportFragmentManager,
            "PRICE_CHANGE_TAG",
            booking.originalBookingPrice ?: 0.0,
            booking.priceAmount)
    }

    private fun initPaymentManager() {
        paymentManager = GlidePaymentManager(
            context = this,
            lifecycleOwner = this,
            onStripeResult = ::onStripeResult
        )
    }

    private fun addCreditCard() {
        lifecycleScope.launch {
            setLoading(true)
            try {
                paymentManager.showPaymentPage(supportFragmentManager)
                setLoading(false)
            } catch (throwable: Throwable) {
                Logger.e(TAG, "addCreditCard: $throwable")
                showErrorPopup()
                setLoading(false)
            }
        }
    }

    private fun showSuccessPopup() {
        showInfoPopup(R.string.GENERIC_SUCCESS_MSG)
    }

    private fun showErrorPopup() {
        showWarningPopup(R.string.GENERIC_ERROR)
    }

    private fun handleAddCreditCardSuccess() {
        showSuccessPopup()
        getCreditCard(true)
    }

    private fun handleWorldpayReturn(intent: Intent) {
        val path = intent.data?.path ?: return
        when (path) {
            "/booking_worldpay_success" -> handleAddCreditCardSuccess()
            "/booking_worldpay_error" -> showErrorPopup()
        }
    }

    /**
     * Canceled deliberately does nothing, leaving the screen unchanged.
     */
    private fun onStripeResult(paymentSheetResult: PaymentSheetResult) {
        when (paymentSheetResult) {
            is PaymentSheetResult.Completed -> handleAddCreditCardSuccess()
            is PaymentSheetResult.Canceled -> {}
            is PaymentSheetResult.Failed -> showErrorPopup()
        }
    }

    /**
     * The return value is read synchronously, before any launched request finishes. So with
     * isButtonClick true it still returns the old price. When there is no cost, it returns 0.0.
     */
    private fun calculateValue(isButtonClick: Boolean): Double {
        if (isButtonClick) {
            lifecycleScope.launch {
                // The code is read once, when the coroutine starts, so edits made during the
                // request are not sent.
                val discountCode = binding.discountCode.text
                setLoading(true)
                val cbuc = CreateBookingUseCase()
                // The vehicle id and dates are passed on as they are, even when null.
                val result = cbuc.getBookingPrice(
                    booking.glideVehicle?.id,
                    booking.start?.date,
                    booking.end?.date,
                    discountCode.toString()
                )

                setLoading(false)

                if (result is Result.Success) {
                    // A success response with a null or blank voucher code means the code was not
                    // accepted, so it is shown as a voucher error, the same as a failed request,
                    // and the booking keeps its cost and voucher.
                    if (result.data.voucherCode?.isBlank() == false) {
                        booking.carSharingInfo?.cost = result.data
                        booking.voucherCode = result.data.voucherCode
                        // The styling goes back to black only after an earlier rejection has shown
                        // the error.
                        if (binding.errorTextView.isVisible) {
                            val black = getColorRes(R.color.black)
                            binding.discountCodeContainer.boxStrokeColor = black
                            binding.discountCodeContainer.hintTextColor = ColorStateList.valueOf(black)
                            binding.discountCode.setTextColor(black)
                            binding.errorTextView.isVisible = false
                        }
                        // This redraws every price view from the new cost and voucher.
                        setBookingPrice()
                    } else {
                        setVoucherError(getString(R.string.GL_BOOKING_VOUCHER_NOT_VALID))
                    }
                } else {
                    setVoucherError(getString(R.string.GL_BOOKING_VOUCHER_NOT_VALID))
                }
            }
        }
        return booking.carSharingInfo?.cost?.estimatedPriceForDuration ?: 0.0
    }

    /**
     * The red styling stays until a later accepted code resets it in calculateValue.
     */
    private fun setVoucherError(error: String) {
        val red = getColorRes(R.color.pale_red)
        binding.discountCodeContainer.boxStrokeColor = red
        binding.discountCodeContainer.hintTextColor = ColorStateList.valueOf(red)
        binding.discountCode.setTextColor(red)
        binding.errorTextView.text = error
        binding.errorTextView.isVisible = true
    }

    private fun setBookingPrice() {
        val cost = booking.carSharingInfo?.cost
        binding.bookingPricingView.setBooking(booking)

        // The total and the pay button both show estimatedPriceForDuration.
        binding.totalValue.text =
            getString(R.string.PAYMENT_DETAILS_TOTAL_VALUE, cost?.estimatedPriceForDuration.toPriceText())
        binding.payBtn.text =
            getString(R.string.GL_BOOKING_BUTTON, cost?.estimatedPriceForDuration.toPriceText())
        binding.termsPaymentText.text = booking.safetyDepositText(this@ConfirmationAndPayActivity) ?: ""

        // The discount shown is a percentage: voucherDiscountAmount divided by
        // estimatedPriceWithoutVoucher, times 100, with two decimals. For example, 5.0 off 20.0
        // shows "25.00". A missing amount counts as 0.0.
        if (!booking.voucherCode.isNullOrBlank() && cost != null) {
            binding.discountAppliedContainer.isVisible = true
            binding.totalContainer.isVisible = true
            binding.discountAppliedValue.text = getString(R.string.PAYMENT_DETAILS_DISCOUNT_VALUE,
                String.format(Locale.getDefault(),
                    "%.2f",
                    ((cost.voucherDiscountAmount ?: 0.0) / (cost.estimatedPriceWithoutVoucher ?: 0.0)) * 100))

            // This replaces the formatted total text above with the bare price text.
            binding.totalValue.text = cost.estimatedPriceForDuration.toPriceText()
        }
    }

    private fun getCreditCard(force: Boolean = false) {
        lifecycleScope.launch {
            // For a logged-out user, nothing is loaded, creditCard stays null and the pay button
            // keeps its layout state.
            if (!localStorageManager.isUserLoggedIn) return@launch

            setLoading(true)

            creditCard = ProfileManager.getGlideCreditCard(force)
            // The button state is set before the views are filled, and it is also set when no card
            // comes back.
            binding.payBtn.isEnabled = creditCard != null

            setLoading(false)

            // With no card, the card views are left as they were, so the add-card button stays
            // visible on first load.
            creditCard?.let { creditCard ->
                val cardImage = CardType.fromBrand(creditCard.brand.orEmpty()).imageRes

                binding.paymentText.isVisible = false
                binding.addPaymentMethodBtn.isVisible = false

                binding.creditCardInfo.isVisible = true
                binding.creditCardValid.isVisible = true
                binding.creditCardBrand.setImageResource(cardImage)
                binding.creditCardNumber.text = creditCard.number
                binding.creditCardValid.text = getString(
                    R.string.PAYMENT_VALID_CARD,
                    creditCard.expiryMonth,
                    creditCard.expiryYear
                )
            }
        }
    }

    override fun onPositiveButton(tag: String?) {
        if (tag == "PRICE_CHANGE_TAG") {
            createBooking()
        } else if (tag == "addPaymentMethod") {
            lifecycleScope.launch {
                // A positive press on a dialog tagged "addPaymentMethod" opens the Worldpay page
                // with the BOOKING source.
                paymentManager.showWorldpayPage(ProfileManager.Source.BOOKING)
            }
        }
    }

    /**
     * Dismissing any dialog does nothing. Declining the price-change popup leaves the booking
     * uncreated.
     */
    override fun onNegativeButton(tag: String?) {}
}

package es.milevik.carsharing.map

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import es.milevik.carsharing.R
import es.milevik.carsharing.authentication.signup.models.FieldsScope
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.managers.RentalManager
import es.milevik.carsharing.common.managers.VehicleManager
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.common.navigation.Navigator
import es.milevik.carsharing.common.ui.base.BaseMapFragment
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.messages.ChargeRegFeeResponse
import es.milevik.carsharing.map.banners.BannerMonitor
import es.milevik.carsharing.map.parking.ParkingDetectedDialog
import es.milevik.carsharing.model.Rental
import es.milevik.carsharing.model.isIdle
import es.milevik.carsharing.model.isStarted
import es.milevik.carsharing.profile.payment.zity.AddPaymentMethodPopup
import es.milevik.carsharing.usecases.fees.RegisterFeeUseCase
import kotlinx.coroutines.launch

class ZityMapFragment : BaseMapFragment()
    , RentalManager.RentalObserver
    , ChangeBusinessProfileDialog.Listener
    , BannerMonitor.Observer
    , ParkingDetectedDialog.Listener
    , EndOfTripConfirmationDialog.Listener {

    companion object {



        /**
         * showConfirmPopup is stored in the arguments under the key "showConfirmPopup", so it
         * survives fragment recreation. It defaults to false.
         */
        fun newInstance(
            showConfirmPopup: Boolean = false
        ): ZityMapFragment {
            Logger.d("ZityMapFragment_flow", "fun newInstance")

            val bundle = Bundle().apply {
                putBoolean("showConfirmPopup", showConfirmPopup)
            }

            return ZityMapFragment().apply {
                arguments = bundle
            }
        }
    }


    //region RENTAL OBSERVER


    override fun onRentalError(message: Int) {
        Logger.d("ZityMapFragment_flow", "fun onRentalError")
        Logger.e(
            "ZityMapFragment_flow",
            "fun onRentalError. Message: ${binding.root.context?.getString(message)}-"
        )

        // The message is logged before this check, but nothing is shown once the fragment is
        // detached, because the dialogs and navigation below need childFragmentManager or
        // requireActivity().
        if(!isAdded) return

        when (message) {
            // Loading is not cleared on this branch, unlike the other named errors, so the spinner
            // stays while the payment method popup is open.
            R.string.NO_PAYMENT_METHOD_FOUND -> {
                AddPaymentMethodPopup().show(
                    childFragmentManager,
                    "tag_add_payment_method"
                )
            }
            R.string.ERROR_SPECIAL_INVOICE_DEBT -> {
                showPendingSpecialInvoiceError()
                setLoading(false)
            }
            R.string.ERROR_FEE_REG_DEBT -> {
                showPendingRegFeeError()
                setLoading(false)
            }
            R.string.ERROR_INIT_AUTHORIZE_FAIL -> {
                showAuthorizeFailedError()
                setLoading(false)
            }
            R.string.ERROR_FAILED_VALIDATION -> {
                setLoading(false)

                // Failed validation sends the user to complete their missing profile fields. An
                // unknown market passes an empty country id.
                Navigator.goToSomeBasicData(
                    activity = requireActivity(),
                    fieldsScope = FieldsScope.MISSING_FIELDS,
                    countryNumber = MarketManager.currentMarket?.id.orEmpty()
                )
            }
            else -> {

                //region CHECK FOR PREVIOUS RENTAL
                if (!RentalManager.isRentalActive()) {
                    checkConnectivityAndContinue()
                }
                setLoading(false)
                //endregion

                val reservation = RentalManager.currentRental?.reservation

                when (message) {
                    R.string.ERROR_ALREADY_PARK_ON -> {
                        reservation?.parkOn = true
                    }
                    R.string.ERROR_ALREADY_PARK_OFF -> {
                        reservation?.parkOn = false
                    }
                    R.string.RENT_PAYMENT_ISSUE_PENDING -> {
                        showUnpaidTripsDialog()
                    }
                    else -> {
                        showErrorPopup(message)
                    }
                }
            }
        }
    }

    override fun onProviderNameNotFound() {
        Logger.d("ZityMapFragment_flow", "fun onProviderNameNotFound")
    }


    private fun showPendingRegFeeError() {
        // The first button retries the registration fee charge in place. The second opens the
        // wallet so the user can fix the payment method.
        val b1Config = ButtonConfig(
            textId = R.string.TRIP_DETAIL_PAYMENT_BUTTON,
            onClick = {
                attemptPayment()
            },
            isCircular = true,
        )

        val b2Config = ButtonConfig(
            textId = R.string.GO_TO_WALLET,
            onClick = {
                MainNavigator.goToMyPayments()
            }
        )

        GenericDialogWithImageAndLoading.showInstance(
            context = binding.root.context,
            title = R.string.UNABLE_BOOK_CAR_TITLE,
            body = R.string.UNABLE_BOOK_CAR_TEXT,
            image = R.drawable.ic_big_warning,
            bt1Config = b1Config,
            bt2Config = b2Config
        )
        return
    }

    private fun showPendingSpecialInvoiceError() {
        val b1Config = ButtonConfig(
            textId = R.string.SPECIAL_INVOICE_ERROR_CLOSE_BTN,
            onClick = {
                //Do nothing
            },
            isCircular = true,
        )

        val b2Config = ButtonConfig(
            textId = R.string.SPECIAL_INVOICE_ERROR_GO_BTN,
            onClick = {
                MainNavigator.goToCustomerService()
            }
        )

        GenericDialogWithImageAndLoading.showInstance(
            context = binding.root.context,
            title = R.string.SPECIAL_INVOICE_ERROR_TITLE,
            body = R.string.SPECIAL_INVOICE_ERROR_DESC,
            image = R.drawable.ic_big_warning,
            bt1Config = b1Config,
            bt2Config = b2Config
        )
        return
    }

    private fun showAuthorizeFailedError() {
        // In this dialog the first button goes to payments and the second only dismisses, the
        // reverse of the special invoice dialog.
        val b1Config = ButtonConfig(
            textId = R.string.RESERVATION_FAIL_TOP_BUTTON,
            onClick = {
                MainNavigator.goToMyPayments()
            },
            isCircular = true,
        )

        val b2Config = ButtonConfig(
            textId = R.string.RESERVATION_FAIL_BOTTOM_BUTTON,
            onClick = {
                //Do nothing
            }
        )

        GenericDialogWithImageAndLoading.showInstance(
            context = binding.root.context,
            title = R.string.RESERVATION_FAIL_TITLE,
            body = R.string.RESERVATION_FAIL_DESCRIPTION,
            image = R.drawable.ic_big_warning,
            bt1Config = b1Config,
            bt2Config = b2Config,
            imageTintColor = ContextCompat.getColor(requireContext(), R.color.unpaid_red)
        )
        return
    }

    private fun showAttemptPaymentFailedDialog() {
        val b1Config = ButtonConfig(
            textId = R.string.TRIP_DETAIL_PAYMENT_BUTTON,
            onClick = {
                attemptPayment()
            },
            isCircular = true,
        )

        val b2Config = ButtonConfig(
            textId = R.string.GO_TO_WALLET,
            onClick = {
                MainNavigator.goToMyPayments()
            }
        )

        GenericDialogWithImageAndLoading.showInstance(
            context = binding.root.context,
            title = R.string.FAIL_CHARGE_REG_FEE_TITLE,
            body = R.string.FAIL_CHARGE_REG_FEE_TEXT,
            image = R.drawable.ic_big_warning,
            bt1Config = b1Config,
            bt2Config = b2Config
        )
        return
    }

    // Any outcome other than Success with success == true clears loading and offers a retry
    // through the same dialog, whose first button calls this method again. Thrown exceptions are
    // caught and handled the same way.
    private fun attemptPayment() = lifecycleScope.launch {
        try {
            setLoading(true)

            val rfuc = RegisterFeeUseCase()
            when (val response = rfuc.chargeRegFee()) {
                is Result.Error -> {
                    val errorMessage = response.errorMessageResId
                    val errorInDetail =
                        response.socketErrorDescription

                    setLoading(false)
                    showAttemptPaymentFailedDialog()

                    Logger.e(
                        "ZityMapFragment_flow",
                        "Error @ getPublicity. Cause: ${getString(errorMessage)}"
                    )
                }

                is Result.Success -> {
                    // The Success payload is cast, not checked, so a different data type throws
                    // and lands in the catch block below.
                    if ((response.data as ChargeRegFeeResponse).success) {
                        setLoading(false)
                    } else {
                        setLoading(false)
                        showAttemptPaymentFailedDialog()
                    }
                }
            }
        }
        catch (e: Exception) {
            setLoading(false)
            showAttemptPaymentFailedDialog()
            Logger.e("ZityMapFragment_flow", "Error @ getPublicity. Cause: ${e.message}")
        }
    }
    //endregion


    //region CACHED RENTALS

    private suspend fun showCachedRentalIfAny() {
        Logger.d("ZityMapFragment_flow", "fun showCachedRentalIfAny")

        getCachedRental().let { rental ->

            Logger.d("ZityMapFragment_flow", "isStarted" + rental?.let { isStarted(it) })
            Logger.d("ZityMapFragment_flow", "isIdle" + rental?.let { isIdle(it) })

            // A cached rental that is started restores the full trip view, and one that is idle
            // only resumes observing. Any other state, or no cached rental, leaves the map
            // untouched.
            if (rental == null || !isStarted(rental)) {
                if (rental != null && isIdle(rental)) {
                    RentalManager.startObservingRental(startTimersFlow = false, observer = this)
                }
            } else {
                // Both the current rental and the selected vehicle are set before observing
                // starts, so observer callbacks and showRentalView see a consistent state.
                RentalManager.currentRental = rental
                VehicleManager.selectedVehicle = rental.vehicle
                RentalManager.startObservingRental(startTimersFlow = false, observer = this)
                showRentalView(rental)

            }
        }
    }

    private fun pendingRentalRating(): Rental? {
        Logger.d("ZityMapFragment_flow", "fun pendingRentalRating")

        return localStorageManager.pendingRatingRental.let { ratingRental ->
            if (ratingRental == null) {
                return@let null
            }

            val customerToken = localStorageManager.customer.code

            // A pending rating is returned only when its reservation belongs to the customer
            // stored locally. A rental left over from another account on this device gives null.
            when (ratingRental.reservation.customerToken) {
                customerToken -> ratingRental
                else -> null
            }
        }
    }
    //endregion
}

/*
 * Shows one car-sharing booking and runs its actions: start, cancel, modify, extend, finish, lock
 * or unlock, and the prebooking warnings. The booking arrives as a parcelable extra, is refreshed
 * from BookingActionsUseCase, and every change is written back to the single `booking` property
 * before setupUI redraws the screen from it. Flows that leave the screen (damage report, fuel
 * report, start and end reservation, time picker, profile, payment) come back through the
 * activity-result launchers, which update `booking` and move to the next step. Once a booking is
 * in progress, its Bluetooth token is refreshed if needed and the activity connects through
 * BleManager, after the needed permissions are granted and the adapter is on. The BLE connection
 * is also retried whenever the adapter is switched on.
 */
package es.milevik.carsharing.booking

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.stripe.android.paymentsheet.PaymentSheetResult
import es.milevik.carsharing.R
import es.milevik.carsharing.authentication.signup.models.FieldsScope
import es.milevik.carsharing.booking.views.BookingDynamicHelpView
import es.milevik.carsharing.common.ble.BleManager
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.extensions.hasPermissions
import es.milevik.carsharing.common.extensions.toPriceText
import es.milevik.carsharing.common.helpers.BluetoothMonitor
import es.milevik.carsharing.common.managers.GlidePaymentManager
import es.milevik.carsharing.common.managers.GlideRatingManager
import es.milevik.carsharing.common.managers.ProfileManager
import es.milevik.carsharing.common.navigation.Navigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseActivity
import es.milevik.carsharing.common.ui.dialog.GlideCustomDialogFragment
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking
import es.milevik.carsharing.data.network.api.glide.model.GlideBookingState
import es.milevik.carsharing.data.network.api.glide.model.GlideBookingStatus
import es.milevik.carsharing.data.network.api.glide.model.GlideMember
import es.milevik.carsharing.data.network.api.glide.model.UsageType
import es.milevik.carsharing.data.network.api.glide.model.damagereport.FeedbackType
import es.milevik.carsharing.data.onSuccess
import es.milevik.carsharing.databinding.BookingDetailsActivityBinding
import es.milevik.carsharing.map.whenwhere.PickerState
import es.milevik.carsharing.usecases.authentication.RequiredFieldsUseCase
import es.milevik.carsharing.usecases.booking.BookingActionsUseCase
import es.milevik.carsharing.usecases.booking.LockActionType
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Screen for a single booking; it also receives dialog button callbacks and actions from the
 * dynamic help view, which it registers as that view's listener.
 */
class BookingDetailsActivity : ViewBindingBaseActivity<BookingDetailsActivityBinding>(),
    GlideCustomDialogFragment.OnDialogClickListener, BookingDynamicHelpView.DynamicHelpActionListener {

    /**
     * Current booking that drives all UI and actions; null only before setVars or when the
     * launching intent carried none, in which case the activity finishes.
     */
    private var booking: GlideBooking? = null
        /**
         * Runs on every assignment, including results from the server and from other screens, so
         * an IN_PROGRESS booking is always recorded for rating.
         */
        private set(value) {
            field = value
            handleBookingRatingCheck(value)
        }

    // Booking launched from the bookingList, so we need to handle the close button logic
    private var isFromBookingList = false

    /**
     * End date picked for an extension, kept so the price-change dialog's positive button can send
     * the request later.
     */
    private var newEndDate: Date? = null

    /**
     * Which prebooking warning setupPrebookState shows; set only by setPrebookState and
     * NO_PREBOOKING until a check completes.
     */
    private var prebookState: PrebookState = PrebookState.NO_PREBOOKING

    /**
     * Created lazily by initBleManager from the token's provider and released in onDestroy.
     */
    private var bleManager: BleManager? = null

    /**
     * Assigned at the end of init; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var paymentManager: GlidePaymentManager

    /**
     * Intent extra keys and dialog tags; the tags route onPositiveButton and onNegativeButton to
     * the right action.
     */
    companion object {
        /**
         * Key for the service id string that checkMissingFields and the complete-profile button
         * read from the intent.
         */
        const val SERVICE_ID = "serviceId"
        const val FROM_BOOKING_LIST = "FROM_BOOKING_LIST"
        private const val CANCEL_BOOKING_TAG = "CANCEL_BOOKING_TAG"
        const val PRICE_CHANGE_TAG = "PRICE_CHANGE_TAG"
        const val ARG_ERROR_ID = "ARG_ERROR_ID"
    }

    /**
     * Prebooking warnings in the order setPrebookState checks them, from missing profile fields
     * down to waiting for confirmation.
     */
    enum class PrebookState {
        NO_PREBOOKING,
        MISSING_FIELDS,
        MISSING_PAYMENT_METHOD,
        PENDING_PROFILE_VALIDATION,
        PENDING_BOOKING_CONFIRMATION
    }

    /**
     * Lets the base activity inflate BookingDetailsActivityBinding for `binding`.
     */
    override val bindingInflater: (LayoutInflater) -> ViewBinding = BookingDetailsActivityBinding::inflate

    /**
     * Startup order: read the booking from the intent, draw it, then refresh it from the server,
     * load the parking schedule and create the payment manager.
     */
    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)

        // setVars may call finish, but finish does not stop this method, so the null check below
        // is needed to skip setup.
        setVars()
        if (booking == null) {
            finish()
            return
        }
        setupUI()
        fetchBookingDetails()
        fetchParkingSchedule()
        initPaymentManager()
    }

    /**
     * Handles redirects back into this running activity, such as the return from the payment page.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later reads of `intent` (for example SERVICE_ID) see the
        // new extras.
        setIntent(intent)
        handleWorldpayReturn(intent)
    }

    /**
     * Result of the damage report screen; the "isStartBooking" extra tells whether the report was
     * for the start or the end of the booking.
     */
    private val damageReportActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // A missing extra counts as an end-of-booking report.
                val isStartFlow = result.data?.getBooleanExtra("isStartBooking", false) ?: false
                // Start report done: mark it, cache the flag, then continue the unlock (connected
                // vehicle) or go to the start fuel report.
                if (isStartFlow) {
                    booking?.startDamageReportCompleted = true
                    BookingActionsUseCase().saveCachedBookingAttributes(booking)
                    val vehicle = booking?.glideVehicle
                    // lockUnlockVehicle unlocked only the doors before opening the report, so the
                    // immobilizer is released only now.
                    if (vehicle != null && vehicle.isConnected == true) {
                        unlockImmobilizer()
                    } else {
                        Navigator.goToNCVFuelReport(this@BookingDetailsActivity, isStartBooking = true, booking, ncvFuelReportLauncher)
                    }
                } else {
                    // End report done: mark it and resume the finish flow that finishBooking
                    // paused for the report.
                    booking?.endDamageReportCompleted = true
                    BookingActionsUseCase().saveCachedBookingAttributes(booking)
                    doFinishBooking()
                }
            }
            // Runs for every result, including cancel, so the report button reflects the current
            // report flags.
            setNCVCompleteReportButton()
        }

    // region Handle BLE for CB vehicles token check

    override fun onStart() {
        super.onStart()
        // Listening is limited to the visible period; onStop removes the same listener instance.
        bluetoothMonitor.startListening(bluetoothListener)
    }

    override fun onStop() {
        super.onStop()
        bluetoothMonitor.stopListening(bluetoothListener)
    }

    /**
     * Shared monitor of the Bluetooth adapter's on/off state.
     */
    private val bluetoothMonitor: BluetoothMonitor = Injector.bluetoothMonitor

    /**
     * Retries the BLE connection once the user turns Bluetooth on outside the app.
     */
    private val bluetoothListener: (Boolean) -> Unit = { enabled ->
        if (enabled) connectToCB()
    }

/**
 * Result of the time picker, used by both the modify and the extend buttons; the returned
 * pickerState tells which flow started it.
 */
private val timePickerLauncher = registerForActivityResult(
    ActivityResultContracts.StartActivityForResult()
) { result ->
    if (result.resultCode == RESULT_OK) {
        val endDate = result.data?.getSerializableExtra("endDate") as? Date
        val startDate = result.data?.getSerializableExtra("startDate") as? Date
        val pickerState = result.data?.getSerializableExtra("pickerState") as? PickerState
        // Modify opens the modify-booking screen with both dates; any other state is an extension,
        // which needs only the new end date.
        if (pickerState == PickerState.MODIFY_BOOKING) Navigator.goToModifyBooking(this, booking, startDate, endDate)
        else extendBooking(endDate)
    }
}

    /**
     * Return from the NCV start reservation; it runs only when a booking parcel comes back,
     * whatever the result code, then offers the start damage report.
     */
    private val ncvStartBookingLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        result.data?.getParcelableExtra<GlideBooking>("booking")?.let { updatedBooking ->
            booking = updatedBooking
            setupUI()
            openDamageReport(FeedbackType.START_BOOKING)
        }
    }

    /**
     * After the NCV end reservation screen, continues to the finish request, whose result arrives
     * in finishBookingActivity.
     */
    private val ncvEndBookingLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // Last step of the finish flow for vehicles that are not connected: fuel report, then
            // end reservation, then this request screen.
            Navigator.goToNCVEndReservationRequestFinish(this, booking, finishBookingActivity)
        }
    }

    /**
     * Fuel report result; "fuel_report_type" true means a start report and is also the default
     * when missing.
     */
    private val ncvFuelReportLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // Replaces the booking with the one returned; with no booking extra this sets it to
            // null.
            booking = result.data?.getParcelableExtra<GlideBooking>("booking")
            val isStartBooking = result.data?.getBooleanExtra("fuel_report_type", true) ?: true
            if (isStartBooking) {
                setupUI()
            } else {
                // End fuel report leads to the NCV end reservation, continuing the finish flow.
                Navigator.goToNCVEndReservation(this, ncvEndBookingLauncher)
            }
        }
    }

    /**
     * Result of the finish screens (vehicle status or NCV request finish); on success the booking
     * is reloaded.
     */
    private val finishBookingActivity = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            val error = intent.getIntExtra(ARG_ERROR_ID, -1)
            if (error > 0) {
                showWarningPopup(error)
            }

            // Reload so the screen shows the finished state from the server.
            fetchBookingDetails()
            // Reads the booking held before the refresh completes, since fetchBookingDetails runs
            // asynchronously.
            val vehicle = booking?.glideVehicle
            if (vehicle != null && vehicle.isConnected == true) {
                Navigator.goToBookingComplete(this, booking?.id)
            }
        }
    }

    /**
     * After the user completes missing profile data, re-runs the field check so the prebooking
     * warning can change.
     */
    private val completeProfileLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            lifecycleScope.launch {
                checkMissingFields()
            }
        }
    }

    /**
     * When the user turns Bluetooth on from the system prompt raised by checkAndActivateBluetooth,
     * connects to CB again.
     */
    private val requestEnableBluetooth = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            connectToCB()
        }
    }

    /**
     * Result of the Bluetooth permission request from checkPermissionsAndBluetooth.
     */
    private val requestMultiplePermissions = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        val permissionsAccepted = permissions.any { it.value }
        // Connects again when at least one requested permission was granted; connectToCB then
        // checks them again.
        if (permissionsAccepted) {
            connectToCB()
        }
    }

    /**
     * Creates the manager only once and only when the booking has a token with a provider;
     * otherwise bleManager stays null and connectToCB's calls do nothing.
     */
    private fun initBleManager() {
        if (bleManager == null) {
            bleManager = booking?.bluetoothToken?.provider?.let {
                BleManager.getManager(it)
            }
        }
    }

    /**
     * Called from the booking setter, so each in-progress booking's id is stored as pending with
     * GlideRatingManager.
     */
    private fun handleBookingRatingCheck(booking: GlideBooking?) {
        if (booking?.status == GlideBookingStatus.IN_PROGRESS) {
            GlideRatingManager.setPendingId(booking.id)
        }
    }

    /**
     * Releases the BLE connection when the screen goes away; with no manager it does nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        // lifecycleScope is already cancelled here, so the disconnect runs on its own scope.
        val manager = bleManager ?: return
        CoroutineScope(Dispatchers.Main).launch {
            manager.disconnectFromDevice()
        }
    }
    // endregion Handle BLE for CB vehicles token check

    private fun initPaymentManager() {
        // Passes onStripeResult as the callback for the payment sheet result.
        paymentManager = GlidePaymentManager(this, this, ::onStripeResult)
    }

    /**
     * Reads the path of the redirect URI; intents without data are ignored.
     */
    private fun handleWorldpayReturn(intent: Intent) {
        // For example ".../booking_worldpay_success" gives the path "/booking_worldpay_success";
        // unknown paths do nothing.
        val fragmentName = intent.data?.path ?: return
        when (fragmentName) {
            "/booking_worldpay_success" -> {
                recheckPaymentMethodForPrebooking()
            }
            "/booking_worldpay_error" -> showWarningPopup(R.string.GENERIC_ERROR)
        }
    }

    /**
     * Whatever the sheet returned, the payment state is checked again, since only the saved card
     * decides the warning.
     */
    fun onStripeResult(paymentSheetResult: PaymentSheetResult) {
        recheckPaymentMethodForPrebooking()
    }

    /**
     * Waits 5000 ms on the main looper, then re-evaluates the prebook state without the
     * missing-fields case, so only payment, validation or confirmation can result.
     */
    private fun recheckPaymentMethodForPrebooking() {
        Handler(Looper.getMainLooper()).postDelayed(
            {
                lifecycleScope.launch {
                    // Example: prebooked, price 20.0 and a card now saved gives
                    // PENDING_BOOKING_CONFIRMATION for an approved member, or
                    // PENDING_PROFILE_VALIDATION otherwise.
                    setPrebookState(
                        hasMissingFields = false,
                        isPrebooking = booking?.carSharingInfo?.preBooked == true
                    )
                }
            },
            5000
        )
    }

    /**
     * Reads the launch extras; assigning `booking` also triggers the rating check in its setter.
     */
    private fun setVars() {
        isFromBookingList = intent.getBooleanExtra(FROM_BOOKING_LIST, false)
        booking = intent.getParcelableExtra("booking")
        // Finishes when no booking was passed; init checks again and stops there.
        if (booking == null) {
            finish()
            return
        }
        // Passes the booking to setCachedBookingAttributes, the counterpart of the
        // saveCachedBookingAttributes calls made after damage reports.
        BookingActionsUseCase().setCachedBookingAttributes(booking)
    }

    /**
     * Redraws the whole screen from `booking`; called after every full booking change and as the
     * last step of the prebook check, which also clears the loading state.
     */
    private fun setupUI() {
        setLoading(false)

        setupToolbarTitle()
        // Content and buttons are only made visible once the booking has a start; with no start
        // they are left as they are.
        if (booking?.start != null) {
            binding.scrollView.visibility = View.VISIBLE
            binding.buttonsLayout.visibility = View.VISIBLE
        }
        binding.bookingAndCarInfo.booking = booking
        binding.bookingDynamicHelpView.booking = booking
        binding.bookingDynamicHelpView.listener = this
        binding.mileageView.setBooking(booking)
        binding.fuelAndMileageView.setBooking(booking)
        binding.tripDetailsView.setBooking(booking)
        binding.bookingDetailsLayout.bookingNumberValue.text = booking?.shortId
        binding.bookingPricingView.setBooking(booking)

        // Booking rules are shown only for UPCOMING bookings, but REQUESTED_TO_COMPLETE hides them
        // again below.
        binding.bookingRulesLayout.root.visibility = when (booking?.state) {
            GlideBookingState.UPCOMING -> View.VISIBLE
            else -> View.GONE
        }

        // SCHEDULED shows the price; REQUESTED_TO_COMPLETE hides trip details, rules and parking
        // times; other statuses change nothing here.
        when (booking?.status) {
            GlideBookingStatus.SCHEDULED -> {
                binding.bookingDetailsLayout.priceTitle.visibility = View.VISIBLE
                binding.bookingDetailsLayout.priceValue.visibility = View.VISIBLE
                binding.bookingDetailsLayout.priceValue.text = booking?.priceAmount.toPriceText()
            }
            GlideBookingStatus.REQUESTED_TO_COMPLETE -> {
                binding.tripDetailsView.visibility = View.GONE
                binding.bookingRulesLayout.root.visibility = View.GONE
                binding.parkingTimesView.visibility = View.GONE
            }
            else -> {}
        }

        // Buttons come before the prebook warning because setupPrebookState overrides the
        // visibility of addPaymentMethod and completeProfile.
        setupButtons()
        setupPrebookState()
    }

    /**
     * Shows the warning panel and at most one of the two action buttons for the current
     * prebookState.
     */
    private fun setupPrebookState() {
        // The warning applies only to SCHEDULED bookings; for any other status everything is
        // hidden even if a state was set.
        if (prebookState == PrebookState.NO_PREBOOKING || booking?.status != GlideBookingStatus.SCHEDULED) {
            binding.warningLayout.visibility = View.GONE
            binding.addPaymentMethod.visibility = View.GONE
            binding.completeProfile.visibility = View.GONE
        } else {
            when (prebookState) {
                PrebookState.MISSING_FIELDS -> {
                    binding.warningLayout.visibility = View.VISIBLE
                    showWarning(
                        R.string.GL_PREBOOKING_INCOMPLETE_NOTICE_TITLE,
                        R.string.GL_PREBOOKING_INCOMPLETE_NOTICE_MESSAGE
                    )
                    binding.addPaymentMethod.visibility = View.GONE
                    binding.completeProfile.visibility = View.VISIBLE
                }
                PrebookState.MISSING_PAYMENT_METHOD -> {
                    binding.warningLayout.visibility = View.VISIBLE
                    showWarning(
                        R.string.GL_PREBOOKING_PAYMENT_TITLE,
                        R.string.GL_PREBOOKING_PAYMENT_MESSAGE
                    )
                    binding.addPaymentMethod.visibility = View.VISIBLE
                    binding.completeProfile.visibility = View.GONE
                }
                PrebookState.PENDING_PROFILE_VALIDATION -> {
                    binding.warningLayout.visibility = View.VISIBLE
                    showWarning(
                        R.string.GL_PREBOOKING_TO_VALIDATE_TITLE,
                        R.string.GL_PREBOOKING_TO_VALIDATE_MESSAGE
                    )
                    binding.addPaymentMethod.visibility = View.GONE
                    binding.completeProfile.visibility = View.GONE
                }
                PrebookState.PENDING_BOOKING_CONFIRMATION -> {
                    binding.warningLayout.visibility = View.VISIBLE
                    showWarning(
                        R.string.GL_PREBOOKING_WAIT_TITLE,
                        R.string.GL_PREBOOKING_WAIT_MESSAGE
                    )
                    binding.addPaymentMethod.visibility = View.GONE
                    binding.completeProfile.visibility = View.GONE
                }
                else -> {
                    // This should never happen
                }
            }
        }
    }

    /**
     * Updates only the help view, used after lock or unlock where a full setupUI is not needed.
     */
    private fun updateBookingDynamicHelpView() {
        binding.bookingDynamicHelpView.booking = booking
    }

    /**
     * Loads the latest booking by id; loading stays on until checkMissingFields reaches setupUI.
     */
    private fun fetchBookingDetails() {
        setLoading(true)
        lifecycleScope.launch {
            when (val bookingResponse = BookingActionsUseCase().getBooking(booking?.id)) {
                is Result.Success -> {
                    // Setter records the rating id when the booking is in progress.
                    booking = bookingResponse.data
                    // Always ends in setupUI, either directly or through setPrebookState.
                    checkMissingFields()
                    // An in-progress booking needs a valid Bluetooth token before the BLE
                    // connection.
                    if (booking?.status == GlideBookingStatus.IN_PROGRESS) {
                        checkBluetoothToken()
                    }
                }
                is Result.Error -> {
                    setLoading(false)
                    showWarningPopup(bookingResponse.errorMessageResId)
                }
            }
        }
    }

    /**
     * Decides whether the prebook check is needed; without a service id or for a non-SCHEDULED
     * booking it just redraws.
     */
    suspend fun checkMissingFields() {
        // Service id from the launch (or newer) intent; used as the parking id for the field
        // lookup.
        val parkingId = intent.getStringExtra(SERVICE_ID)
        if (parkingId.isNullOrEmpty() || booking?.status != GlideBookingStatus.SCHEDULED) {
            setupUI()
        } else {
            // Asks RequiredFieldsUseCase for the fields required for this service; a non-empty
            // list means the profile is incomplete.
            val missingFieldsResult = RequiredFieldsUseCase().getAllFields(parkingId, false, true, false)
            when (missingFieldsResult) {
                is Result.Success -> {
                    // Keeps the spinner while requiresPayment may query the saved card; setupUI in
                    // setPrebookState clears it.
                    setLoading(true) // Show loading until we know which prebook state we have
                    setPrebookState(
                        hasMissingFields = missingFieldsResult.data.isNotEmpty(),
                        isPrebooking = booking?.carSharingInfo?.preBooked == true
                    )
                }

                is Result.Error -> {
                    setupUI()
                    showWarningPopup(missingFieldsResult.errorMessageResId)
                }
            }
        }
    }

    /**
     * Picks the first matching state: missing fields, then a payment need, then member approval;
     * not prebooked falls through to NO_PREBOOKING.
     */
    suspend fun setPrebookState(hasMissingFields: Boolean, isPrebooking: Boolean) {
        prebookState = when {
            hasMissingFields -> PrebookState.MISSING_FIELDS
            // Example: prebooked, priceAmount 15.0 and no saved card gives MISSING_PAYMENT_METHOD;
            // with a price of 0.0 or null it is skipped.
            isPrebooking && requiresPayment() -> PrebookState.MISSING_PAYMENT_METHOD
            isPrebooking -> {
                // Uses the locally stored member; a missing member counts as not approved.
                val isGlideMemberApproved = Injector.localStorageManager.glideMember?.status == GlideMember.MemberStatus.APPROVED
                if (isGlideMemberApproved) {
                    PrebookState.PENDING_BOOKING_CONFIRMATION
                } else {
                    PrebookState.PENDING_PROFILE_VALIDATION
                }
            }

            else -> PrebookState.NO_PREBOOKING
        }
        setupUI()
    }

    /**
     * Payment is required only for a positive price with no saved card; a null price counts as
     * 0.0.
     */
    private suspend fun requiresPayment(): Boolean {
        // Elvis binds tighter than the comparison, so this is (priceAmount ?: 0.0) > 0.0.
        return if (booking?.priceAmount ?: 0.0 > 0.0) {
            val creditCard = ProfileManager.getGlideCreditCard()
            creditCard == null
        } else {
            false
        }
    }

    /**
     * Makes the panel visible and fills its title and message from string resources.
     */
    private fun showWarning(titleResId: Int, messageResId: Int) {
        binding.warningLayout.visibility = View.VISIBLE
        binding.warningTitle.setText(titleResId)
        binding.warningMessage.setText(messageResId)
    }

    /**
     * Loads parking opening times for the booking period; skipped for missing or past bookings.
     */
    private fun fetchParkingSchedule() {
        // A booking whose isPast is null is still loaded.
        if (booking == null || booking?.isPast == true) return

        lifecycleScope.launch {
            // Any missing date or parking ends the coroutine silently and leaves the view empty.
            val currentBooking = booking ?: return@launch
            val startDate = currentBooking.start?.date ?: return@launch
            val endDate = currentBooking.end?.date ?: return@launch
            val parking = currentBooking.parking ?: return@launch

            // The schedule is requested for the parking id between the booking's start and end
            // dates.
            when (val scheduleResult = BookingActionsUseCase().getBookingParkingSchedule(parking.id, startDate, endDate)) {
                is Result.Success -> {
                    binding.parkingTimesView.setParkingSchedule(scheduleResult.data)
                }
                is Result.Error -> {
                    // Errors are ignored
                }
            }
        }
    }

    /**
     * Chooses the toolbar title from the status and the navigation icon from where the screen was
     * opened.
     */
    private fun setupToolbarTitle() {
        // Opened from the booking list it shows a back arrow, otherwise a close icon.
        val iconDrawable = if (isFromBookingList) R.drawable.ic_back_arrow else R.drawable.ic_close
        when (booking?.status) {
            GlideBookingStatus.SCHEDULED -> setupToolbar(binding.toolbar, R.string.GL_RESERVATION_DETAILS_TITLE, iconDrawable)
            GlideBookingStatus.REQUESTED_TO_COMPLETE -> setupToolbar(binding.toolbar, R.string.GL_MYBOOKINGS_COMPLETE_NCV, iconDrawable)
            GlideBookingStatus.IN_PROGRESS -> {
                // Only an explicit isConnected false counts here; a null value with no earlier
                // unlock shows "has started".
                if (booking?.vehicleUnlockedBefore == true || booking?.glideVehicle?.isConnected == false) {
                    setupToolbar(binding.toolbar, R.string.RESERVATION_IN_PROGRESS, iconDrawable)
                } else {
                    setupToolbar(binding.toolbar, R.string.RESERVATION_HAS_STARTED, iconDrawable)
                }
            }
            GlideBookingStatus.COMPLETED -> {
                setupToolbar(binding.toolbar, R.string.GL_BOOKING_COMPLETE_TITLE, iconDrawable)
            }
            GlideBookingStatus.CANCELED -> {
                setupToolbar(binding.toolbar, R.string.GL_BOOKING_CANCELED_TITLE, iconDrawable)
            }
            else -> setupToolbar(binding.toolbar, R.string.GL_RESERVATION_DETAILS_TITLE, iconDrawable)
        }
    }

    /**
     * Hides the button row with no start date or while completion is requested, then configures
     * each button.
     */
    private fun setupButtons() {
        binding.buttonsLayout.visibility =
            if (booking?.start == null || booking?.status == GlideBookingStatus.REQUESTED_TO_COMPLETE) View.GONE
            else View.VISIBLE

        // While completion is requested the individual buttons are not touched and the row stays
        // hidden.
        if (booking?.status == GlideBookingStatus.REQUESTED_TO_COMPLETE) return

        // The report button must be set before the finish button, whose style reads the report
        // button's visibility.
        setNCVCompleteReportButton()
        setStartButton()
        setCancelButton()
        setModifyButton()
        setGoToMapButton()
        setMakeNewBookingButton()
        setExtendReservationButton()
        setFinishReservationButton()
        setLockUnlockButton()
        setCompleteProfileButton()
        setAddPaymentButton()
    }

    /**
     * Shown only when the server allows starting.
     */
    private fun setStartButton() {
        binding.startButton.visibility =
            if (booking?.allowedActions?.start == true) View.VISIBLE else View.GONE
        binding.startButton.setOnClickListener {
            startBooking()
        }
    }

    /**
     * Opens a confirmation dialog; the cancel request runs from onNegativeButton under
     * CANCEL_BOOKING_TAG.
     */
    private fun setCancelButton() {
        binding.cancelButton.visibility =
            if (booking?.allowedActions?.cancel == true) View.VISIBLE else View.GONE
        binding.cancelButton.setOnClickListener {
            // This activity is passed as the listener that gets the dialog's button callbacks.
            GlideCustomDialogFragment.showCancelBookingPopup(this, supportFragmentManager, CANCEL_BOOKING_TAG)
        }
    }

    /**
     * Shown only when updating is allowed; opens the time picker in MODIFY_BOOKING mode.
     */
    private fun setModifyButton() {
        binding.modifyButton.visibility =
            if (booking?.allowedActions?.update == true) View.VISIBLE else View.GONE
        binding.modifyButton.setOnClickListener {
                // Current dates prefill the picker; either may be null.
                val startDate = booking?.start?.date
                val endDate = booking?.end?.date
                Navigator.goToTimePicker(
                    this,
                    startDate = startDate,
                    endDate = endDate,
                    PickerState.MODIFY_BOOKING,
                    timePickerLauncher
                )
        }
    }

    /**
     * Shown for any state other than UPCOMING; it returns to the main screen and closes this one.
     */
    private fun setGoToMapButton() {
        binding.goToMapButton.visibility =
            if (booking?.state != GlideBookingState.UPCOMING) View.VISIBLE else View.GONE
        binding.goToMapButton.setOnClickListener {
            Navigator.goToMain(this)
            finish()
        }
    }

    /**
     * Only completed bookings offer a new booking, opened on the main screen with the same
     * parking.
     */
    private fun setMakeNewBookingButton() {
        binding.makeNewBookingButton.visibility =
            if (booking?.status == GlideBookingStatus.COMPLETED) View.VISIBLE else View.GONE
        binding.makeNewBookingButton.setOnClickListener {
            Navigator.goToMain(this, booking?.parking)
            finish()
        }
    }

    /**
     * Shown when extending is allowed; the picker result goes to extendBooking through
     * timePickerLauncher.
     */
    private fun setExtendReservationButton() {
        binding.extendReservationButton.visibility =
            if (booking?.allowedActions?.extend == true) View.VISIBLE else View.GONE
        binding.extendReservationButton.setOnClickListener {
            val startDate = booking?.start?.date
            val endDate = booking?.end?.date
            Navigator.goToTimePicker(
                this,
                startDate = startDate,
                endDate = endDate,
                PickerState.EXTEND_BOOKING,
                timePickerLauncher
            )
        }
    }

    /**
     * Shown when ending is allowed; it becomes outlined when the vehicle is connected or a report
     * is pending, so the primary action stands out.
     */
    private fun setFinishReservationButton() {
        binding.finishReservationButton.visibility =
            if (booking?.allowedActions?.end == true) View.VISIBLE else View.GONE
        binding.finishReservationButton.setOnClickListener {
            finishBooking()
        }
        // Relies on setNCVCompleteReportButton having run earlier in setupButtons.
        if (booking?.glideVehicle?.isConnected == true || binding.completeReportButton.visibility == View.VISIBLE) {
            binding.finishReservationButton.setBackgroundResource(R.drawable.bg_button_outlined_black)
            binding.finishReservationButton.setTextAppearance(R.style.OutlinedButton_Black_Large)
        } else {
            binding.finishReservationButton.setBackgroundResource(R.drawable.button_filled_orange)
            binding.finishReservationButton.setTextAppearance(R.style.FilledButton_Orange_Large)
        }
    }

    /**
     * Lock/unlock exists only for connected vehicles; for others the button is always hidden.
     */
    private fun setLockUnlockButton() {
        if (booking?.glideVehicle?.isConnected == true) {
            binding.unlockVehicleButton.setOnClickListener {
                // The action is chosen at click time from the current vehicleUnlocked flag, so it
                // follows the latest booking.
                if (booking?.vehicleUnlocked == true) {
                    lockUnlockVehicle(LockActionType.LOCK_DOORS_AND_IMMOBILIZER)
                } else {
                    lockUnlockVehicle(LockActionType.UNLOCK_DOORS_AND_IMMOBILIZER)
                }
            }
            // Label shows the opposite of the current lock state.
            binding.unlockVehicleButton.setText(if (booking?.vehicleUnlocked == true) R.string.GL_BOOKING_COMPLETE_LOCK_BUTTON else R.string.GL_BOOKING_COMPLETE_UNLOCK_BUTTON)
            binding.unlockVehicleButton.visibility =
                if (booking?.allowedActions?.lockUnlock == true && booking?.status != GlideBookingStatus.COMPLETED) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        } else {
            binding.unlockVehicleButton.visibility = View.GONE
        }
    }

    /**
     * Opens the missing-fields form for the current service id, or an empty string when there is
     * none.
     */
    private fun setCompleteProfileButton() {
        binding.completeProfile.setOnClickListener {
            val serviceId = intent.getStringExtra(SERVICE_ID)
            // The result returns through completeProfileLauncher, which re-runs
            // checkMissingFields.
            Navigator.goToSomeBasicData(this, FieldsScope.MISSING_FIELDS, serviceId ?: "", launcher = completeProfileLauncher)
        }
    }

    /**
     * Opens the payment page from the prebooking warning.
     */
    private fun setAddPaymentButton() {
        binding.addPaymentMethod.setOnClickListener {
            lifecycleScope.launch {
                showPaymentPage()
            }
        }
    }

    /**
     * Shows the payment page with a spinner; any throwable shows a generic error, and the spinner
     * is cleared in both cases.
     */
    fun showPaymentPage() {
        lifecycleScope.launch {
            setLoading(true)
            // The result arrives later through onStripeResult, which rechecks the prebook state.
            try {
                paymentManager.showPaymentPage(supportFragmentManager)
            } catch (e: Throwable) {
                showWarningPopup(R.string.GENERIC_ERROR)
            }
            setLoading(false)
        }
    }

    /**
     * Shows the report button for vehicles that are not connected and in progress: first for a
     * pending start damage report, then for a missing start fuel reading.
     */
    private fun setNCVCompleteReportButton() {
        // Damage report case: allowed by the server, booking in progress, start report not done
        // and vehicle not known to be connected.
        val isNcvDamageReportButtonVisible = booking?.let { b ->
            b.allowedActions?.startBookingReport == true
            && b.status == GlideBookingStatus.IN_PROGRESS
            && !b.startDamageReportCompleted
            && b.glideVehicle?.isConnected != true
        } ?: false

        // Fuel report case: no start autonomy and mileage recorded yet, same status and connection
        // rule.
        val isNcvFuelReportButtonVisibleForClosedVehicle = booking?.let { b ->
            b.startAutonomyAndMileage == null
            && b.status == GlideBookingStatus.IN_PROGRESS
            && b.glideVehicle?.isConnected != true
        } ?: false

        // Example: start report done but startAutonomyAndMileage null shows the button with the
        // fuel report label.
        binding.completeReportButton.visibility =
            if (isNcvDamageReportButtonVisible || isNcvFuelReportButtonVisibleForClosedVehicle) {
                View.VISIBLE
            } else {
                View.GONE
            }
        // When both cases hold, the damage report label wins, matching the order openDamageReport
        // follows.
        binding.completeReportButton.setText(
            if (isNcvDamageReportButtonVisible) {
                R.string.GLIDE_MY_RESERVATION_COMPLETE_DAMAGE_REPORT
            } else {
                R.string.GLIDE_MY_RESERVATION_COMPLETE_FUEL_REPORT
            }
        )

        // One handler for both labels; openDamageReport falls through to the fuel report when no
        // damage report is due.
        binding.completeReportButton.setOnClickListener {
            openDamageReport(FeedbackType.START_BOOKING)
        }
    }

    /**
     * Connected vehicles start through the API; others go through the NCV start reservation
     * screen.
     */
    private fun startBooking() {
        // isConnected null is handled like not connected.
        if (booking?.glideVehicle?.isConnected == true) {
            lifecycleScope.launch {
                setLoading(true)
                when (val response = BookingActionsUseCase().startBooking(booking)) {
                    is Result.Success -> {
                        setLoading(false)
                        booking = response.data
                        setupUI()
                        // Only an explicit isKeyLess false opens the key tutorial; null skips it.
                        if (booking?.isKeyLess == false) {
                            Navigator.goToVehicleKeyTutorial(this@BookingDetailsActivity)
                        }
                        // The started booking now needs its Bluetooth token and BLE connection.
                        checkBluetoothToken()
                    }
                    is Result.Error -> {
                        setLoading(false)
                        showWarningPopup(response.errorMessageResId)
                    }
                }
            }
        } else {
            // The result returns through ncvStartBookingLauncher.
            Navigator.goToNCVStartReservation(this, booking, ncvStartBookingLauncher)
        }
    }

    /**
     * Runs the end damage report first when one is due; otherwise finishes at once.
     */
    private fun finishBooking() {
        // When the report opens, finishing resumes from damageReportActivityLauncher after it
        // completes.
        if (!openDamageReport(FeedbackType.END_BOOKING)) {
            doFinishBooking()
        }
    }

    /**
     * Connected vehicles either go to the vehicle status check or finish through the API; others
     * start the end fuel report.
     */
    private fun doFinishBooking() {
        if (booking?.glideVehicle?.isConnected == true) {
            // After an earlier unlock the vehicle status screen comes first, and its result goes
            // to finishBookingActivity.
            if (booking?.vehicleUnlockedBefore == true) {
                Navigator.goToVehicleStatus(this, booking, finishBookingActivity)
            } else {
                // Never unlocked: ends the booking directly, then shows the completion screen.
                lifecycleScope.launch {
                    setLoading(true)
                    when (val response = BookingActionsUseCase().finishBooking(booking)) {
                        is Result.Success -> {
                            setLoading(false)
                            booking = response.data
                            setupUI()
                            Navigator.goToBookingComplete(this@BookingDetailsActivity, booking?.id)
                        }
                        is Result.Error -> {
                            setLoading(false)
                            showWarningPopup(R.string.FINISH_BOOKING_ERROR)
                        }
                    }
                }
            }
        } else {
            // Start of the NCV finish chain: fuel report, end reservation, request finish.
            Navigator.goToNCVFuelReport(this, false, booking, ncvFuelReportLauncher)
        }
    }

    /**
     * Positive dialog buttons, routed by the tag given when the dialog was shown.
     */
    override fun onPositiveButton(tag: String?) {
        when(tag) {
            // Price Calculator: accept
            PRICE_CHANGE_TAG -> newEndDate?.let {
                // Uses the end date saved by extendBooking; without one nothing happens.
                doExtendBookingRequest(it)
            }
            // Add Payment: accept
            "addPaymentMethod" -> lifecycleScope.launch {
                // Opens the payment page; the return comes back through onNewIntent.
                paymentManager.showWorldpayPage(ProfileManager.Source.BOOKING)
            }
        }
    }

    /**
     * Confirmation of the cancel dialog arrives on its negative button.
     */
    override fun onNegativeButton(tag: String?) {
        when(tag) {
            // Booking Cancellation: accept
            CANCEL_BOOKING_TAG -> {
                // Cancels through the API; on success the cancelled booking is redrawn and a
                // confirmation alert shown.
                lifecycleScope.launch {
                    setLoading(true)
                    when (val response = BookingActionsUseCase().cancelBooking(booking)) {
                        is Result.Success -> {
                            setLoading(false)
                            booking = response.data
                            setupUI()
                            DialogFactory.showAlertDialog(
                                context = this@BookingDetailsActivity,
                                message = getString(R.string.GL_BOOKING_CANCEL_SUCC),
                                positiveButtonText = getString(R.string.OK_BTN)
                            )
                        }
                        is Result.Error -> {
                            setLoading(false)
                            showWarningPopup(R.string.GL_BOOKING_CANCEL_ERR)
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends a lock or unlock request, and also answers requests from the dynamic help view.
     */
    override fun lockUnlockVehicle(actionType: LockActionType) {
        var internalActionType = actionType

        // Unlocking both doors and immobilizer while a start damage report is due is split in two
        // steps.
        val needsStartBookingDamageReport = booking?.let { b ->
            actionType == LockActionType.UNLOCK_DOORS_AND_IMMOBILIZER &&
            b.allowedActions?.startBookingReport == true &&
            b.status == GlideBookingStatus.IN_PROGRESS &&
            !b.startDamageReportCompleted
        } ?: false

        // Unlocks only the doors now; unlockImmobilizer runs after the report in
        // damageReportActivityLauncher.
        if (needsStartBookingDamageReport) {
            internalActionType = LockActionType.UNLOCK_DOORS
        }

        // On success only the toolbar, lock button and help view are refreshed, not the whole
        // screen.
        lifecycleScope.launch {
            setLoading(true)
            when (val response = BookingActionsUseCase().lockUnlockVehicle(booking, internalActionType)) {
                is Result.Success -> {
                    setLoading(false)
                    // Setter records the rating id when the booking is in progress.
                    booking = response.data
                    setupToolbarTitle()
                    setLockUnlockButton()
                    updateBookingDynamicHelpView()

                    // Doors are open now, so the user can do the start damage report before the
                    // immobilizer is released.
                    if (needsStartBookingDamageReport) {
                        openDamageReport(FeedbackType.START_BOOKING)
                    }
                }
                is Result.Error -> {
                    setLoading(false)
                    showWarningPopup(response.errorMessageResId)
                }
            }
        }
    }

    /**
     * Last part of the split unlock, called once the start damage report is done.
     */
    private fun unlockImmobilizer() {
        lockUnlockVehicle(LockActionType.UNLOCK_IMMOBILIZER)
    }

    /**
     * Opens the start or end damage report when the booking needs one and returns whether it
     * opened; finishBooking relies on this value.
     */
    private fun openDamageReport(feedbackType: FeedbackType): Boolean {
        // Start report: allowed, in progress and not done. End report: allowed and not done, with
        // no status check.
        val shouldOpen = if (feedbackType == FeedbackType.START_BOOKING) {
            booking?.let { b ->
                b.allowedActions?.startBookingReport == true &&
                b.status == GlideBookingStatus.IN_PROGRESS &&
                !b.startDamageReportCompleted
            } ?: false
        } else {
            booking?.let { b ->
                b.allowedActions?.endBookingReport == true &&
                !b.endDamageReportCompleted
            } ?: false
        }

        // The boolean argument tells the report screen whether it is the start report.
        if (shouldOpen) {
            Navigator.goToGlideDamageReport(
                this, booking,
                feedbackType == FeedbackType.START_BOOKING,
                damageReportActivityLauncher
            )
        } else {
            // With no damage report due, a start request for a vehicle that is not connected can
            // still need the fuel report.
            val isConnected = booking?.glideVehicle?.isConnected == true
            if (!isConnected) {
                // Example: in progress, start report done, startAutonomyAndMileage null opens the
                // start fuel report.
                val shouldOpenFuelReport = feedbackType == FeedbackType.START_BOOKING
                        && booking?.status == GlideBookingStatus.IN_PROGRESS
                        && booking?.startAutonomyAndMileage == null

                if (shouldOpenFuelReport) {
                    Navigator.goToNCVFuelReport(this, true, booking, ncvFuelReportLauncher)
                }
            }
        }

        // The fuel report branch still returns false, so only the damage report counts as opened.
        return shouldOpen
    }

    /**
     * A completed booking not opened from the list returns to the main screen instead of going
     * back.
     */
    private fun shouldNavigateToMain(): Boolean = !isFromBookingList && booking?.status == GlideBookingStatus.COMPLETED

    @Deprecated("Deprecated")
    override fun onBackPressed() {
        // Main is opened and this screen closed; otherwise normal back handling.
        if (shouldNavigateToMain()) {
            Navigator.goToMain(this)
            finish()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * A null date from the picker ends here with no extension.
     */
    private fun extendBooking(endDate: Date?) {
        endDate ?: return
        // Saved for onPositiveButton in case a price dialog is shown.
        newEndDate = endDate

        // BUSINESS bookings extend without a price check; all other usage types, including null,
        // ask for the price first.
        when (booking?.carSharingInfo?.usageType) {
            UsageType.BUSINESS -> {
                doExtendBookingRequest(endDate)
            }
            else -> {
                showExtendBookingPrice(endDate)
            }
        }
    }

    /**
     * Asks for the extension price; the request goes out directly when no payment is required,
     * otherwise the user confirms first.
     */
    private fun showExtendBookingPrice(endDate: Date) {
        lifecycleScope.launch {
            setLoading(true)
            when (val response = BookingActionsUseCase().getExtendBookingPrice(booking, endDate)) {
                is Result.Success -> {
                    setLoading(false)
                    val extendPrice = response.data
                    // Only an explicit true needs confirmation; null or false extends at once.
                    if (extendPrice.paymentRequired == true) {
                        // Shows old and new price side by side; a missing current price shows as
                        // 0.0.
                        showPriceChangePopup(booking?.priceAmount ?: 0.0, extendPrice.newPrice)
                    } else {
                        doExtendBookingRequest(endDate)
                    }
                }
                is Result.Error -> {
                    setLoading(false)
                    showWarningPopup(R.string.GL_BOOKING_EXTEND_FAIL)
                }
            }
        }
    }

    /**
     * Sends the extension with the chosen end date and shows the result.
     */
    private fun doExtendBookingRequest(endDate: Date) {
        lifecycleScope.launch {
            setLoading(true)
            when (val response = BookingActionsUseCase().extendBooking(booking, endDate)) {
                is Result.Success -> {
                    setLoading(false)
                    // Only the booking and car info view is redrawn after an extension.
                    booking = response.data
                    binding.bookingAndCarInfo.booking = booking
                    showInfoPopup(R.string.GL_BOOKING_EXTEND_SUCCESS)
                    // The end date changed, so a token expiring before the new end is renewed
                    // here.
                    checkBluetoothToken()
                }
                is Result.Error -> {
                    setLoading(false)
                    showWarningPopup(R.string.GL_BOOKING_EXTEND_FAIL)
                }
            }
        }
    }

    /**
     * Confirmation comes back to onPositiveButton under PRICE_CHANGE_TAG.
     */
    private fun showPriceChangePopup(originalPrice: Double, newPrice: Double) {
        GlideCustomDialogFragment.showPriceChangePopup(this, supportFragmentManager, PRICE_CHANGE_TAG, originalPrice, newPrice)
    }

    /**
     * Opens a BLE session for the booking's Bluetooth token once permissions and adapter allow it.
     */
    private fun connectToCB() {
        // Must come first so a manager exists for the token's provider.
        initBleManager()
        // No token means no connection attempt.
        booking?.bluetoothToken?.let { token ->
            if (checkPermissionsAndBluetooth()) {
                lifecycleScope.launch {
                    // When permissions or Bluetooth are missing, the prompts' results call this
                    // method again.
                    bleManager?.isSessionEnabled(token.toBluetoothData())
                }
            }
        }
    }

    /**
     * Renews the Bluetooth token when it is missing or too short, then connects.
     */
    private fun checkBluetoothToken() {
        // Inverse vehicles in progress need a token, so a missing one is requested.
        val isInverseWithoutToken = booking?.status == GlideBookingStatus.IN_PROGRESS &&
                booking?.glideVehicle?.isInverse == true && booking?.bluetoothToken == null
        // Example: token expiring at 18:00 for a booking ending at 20:00 is renewed; a token valid
        // past the end connects directly.
        if (isInverseWithoutToken || booking?.bluetoothToken?.expirationDate?.before(booking?.end?.date) == true) {
            lifecycleScope.launch {
                setLoading(true)
                val tokenResult = BookingActionsUseCase().getBookingBluetoothToken(booking)
                setLoading(false)
                // On failure the booking and connection are left unchanged with no message.
                tokenResult.onSuccess { updatedBooking ->
                    booking = updatedBooking
                    connectToCB()
                }
            }
        } else {
            // Current token is valid or not needed; connectToCB returns at once when there is
            // none.
            connectToCB()
        }
    }

    /**
     * Returns true only when BLE can be used now; otherwise it starts a prompt and returns false.
     */
    private fun checkPermissionsAndBluetooth(): Boolean {
        // Android 12 and later need runtime permissions for scan and connect before the adapter is
        // checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // For Android 12 (API 31) and above, request BLUETOOTH_SCAN and BLUETOOTH_CONNECT permissions
            if (!Injector.appContext.hasPermissions(
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT
                )
            ) {
                // Asks for both even if only one is missing; the answer arrives in
                // requestMultiplePermissions.
                requestMultiplePermissions.launch(
                    arrayOf(
                        Manifest.permission.BLUETOOTH_SCAN,
                        Manifest.permission.BLUETOOTH_CONNECT
                    )
                )
                // Connection waits for the permission result.
                return false
            } else {
                return checkAndActivateBluetooth()
            }
        } else {
            // For Android versions older than 12 (API 31), check and activate Bluetooth if necessary
            return checkAndActivateBluetooth()
        }
    }

    /**
     * Returns whether the adapter is on and asks the user to enable it when it is off.
     */
    private fun checkAndActivateBluetooth(): Boolean {
        // No adapter means no Bluetooth support: it returns false and shows no prompt.
        val bluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
        val isEnabled = bluetoothAdapter?.isEnabled == true
        // Only an adapter that exists and is off gets the enable prompt; its result calls
        // connectToCB.
        if (bluetoothAdapter?.isEnabled == false) {
            val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            requestEnableBluetooth.launch(enableBtIntent)
        }
        // The value is read before the prompt, so it is false while the user is being asked.
        return isEnabled
    }
}

package es.milevik.carsharing.booking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.authentication.signup.models.FieldsScope
import es.milevik.carsharing.booking.views.dialog.BookingTutorialDialog
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.navigation.Navigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseActivity
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.bff.model.ProfileStatus
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking
import es.milevik.carsharing.data.onSuccess
import es.milevik.carsharing.databinding.BookingActivityBinding
import es.milevik.carsharing.startup.landing.LoginManager
import es.milevik.carsharing.usecases.authentication.RequiredFieldsUseCase
import es.milevik.carsharing.usecases.booking.BookingActionsUseCase
import es.milevik.carsharing.usecases.glide.GetCustomFieldsUseCase
import es.milevik.carsharing.usecases.profile.GetBffMemberUseCase
import kotlinx.coroutines.launch

class BookingActivity : ViewBindingBaseActivity<BookingActivityBinding>() {

    override val bindingInflater: (LayoutInflater) -> ViewBinding = BookingActivityBinding::inflate


    private lateinit var loginManager: LoginManager

    private val completeProfileLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK)
            // Coming back with RESULT_OK from the missing-fields screen restarts the whole booking
            // flow from the profile check, so the freshly saved data is checked again before
            // continuing.
            lifecycleScope.launch { onBook() }
    }

    private var booking: GlideBooking? = null

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        // A booking extra is required; without it the screen closes at once and nothing below
        // runs.
        val booking = intent.getParcelableExtra<GlideBooking>("booking") ?: run {
            finish()
            return
        }
        this.booking = booking
        setupToolbar(
            toolbar = binding.toolbar,
            titleRes = R.string.GL_CAR_DETAILS_TITLE
        )
        if (localStorageManager.isUserLoggedIn)
            binding.bottomNavigationWarning.hide()

        binding.bookingAndCarInfo.booking = booking
        binding.mileageView.booking = booking
        binding.vehicleSpecsView.booking = booking
        binding.vehicleOptionsView.booking = booking
        binding.vehicleDescriptionView.booking = booking
        binding.tripDetailsView.setBooking(booking)
        // A non-blank originalBookingId means an existing booking is being modified, so the button
        // shows the update label.
        if (!booking?.originalBookingId.isNullOrBlank())
            binding.bookingButton.setText(R.string.GL_BOOKING_MODIFY_DETAILS_UPDATE_BUTTON)
        else
            binding.bookingButton.setText(R.string.GL_CAR_DETAILS_BUTTON)
        binding.bookingButton.setOnClickListener { onBookingClick(it) }

        val isConnectedVehicle = booking?.glideVehicle?.isConnected ?: false
        setupConnectedVehicleLayout(isConnectedVehicle)
        // The result launcher is registered here, during init, because activity result
        // registration has to happen before the activity is started. loginManager is assigned
        // before any result can arrive, so the callback can refer to it.
        loginManager = LoginManager(
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                loginManager.handleLoginResult(result, this)
            },
            onCancel = {
                setLoading(false)
            },
            onError = {
                runOnUiThread {
                    setLoading(false)
                    DialogFactory.showAlertDialog(
                        this,
                        title = it.translate(this),
                        positiveButtonText = getString(R.string.OK_BTN)
                    )
                }
                it.printStackTrace()
            }
        )
        binding.bottomNavigationWarning.setLoginManager(loginManager)
        fetchCustomFields(booking)
        fetchParkingSchedule()
    }

    /**
     * A user who is not logged in gets the login warning instead of the booking flow.
     */
    private fun onBookingClick(view: View) {
        if (localStorageManager.isUserLoggedIn)
            onBook()
        else binding.bottomNavigationWarning.show()
    }

    private fun setupConnectedVehicleLayout(connectedVehicle: Boolean) {
        binding.apply {
            if (connectedVehicle) {
                connectedVehicleIcon.setImageResource(R.drawable.ic_cv_tutorial_banner)
                connectedVehicleTitle.setText(R.string.GL_CAR_DETAILS_CONNECTED)
                connectedVehicleText.setText(R.string.GL_CAR_DETAILS_CONNECTED_DESC)
            } else {
                connectedVehicleIcon.setImageResource(R.drawable.ic_ncv_tutorial_banner)
                connectedVehicleTitle.setText(R.string.GL_CAR_DETAILS_NON_CONNECTED)
                connectedVehicleText.setText(R.string.GL_CAR_DETAILS_NON_CONNECTED_DESC)
            }
            connectedVehicleLayout.setOnClickListener { showTutorialDialog(it) }
        }
    }

    private fun showTutorialDialog(it: View) {
        // The connected state is read from the stored booking when tapped, so it matches the
        // layout set in init.
        val isConnectedVehicle = booking?.glideVehicle?.isConnected ?: false
        BookingTutorialDialog.newInstance(isConnectedVehicle).show(
            supportFragmentManager, "DialogBookingTutorial"
        )
    }

    /**
     * Booking runs three gates in order: profile status, then missing required fields, then
     * custom-field validation. Each gate calls the next only on success, so a failed or redirected
     * step ends the flow with no callback.
     */
    fun onBook() {
        checkUserStatus {
            checkForUserMissingData {
                if (binding.customFieldsView.isInputValid()) {
                    // Custom values are written onto the booking before navigation so the price
                    // confirmation screen receives them.
                    booking?.bookingCustomValues = binding.customFieldsView.getData()
                    booking?.let { Navigator.goToPriceConfirmation(this@BookingActivity, it) }
                } else {
                    // Invalid custom fields stop the booking, and the view scrolls to the bottom
                    // edge of the custom-fields block so the errors are visible.
                    binding.scrollView.smoothScrollTo(0, binding.customFieldsView.bottom)
                }
            }
        }
    }

    private fun checkUserStatus(onUserStatusValid: () -> Unit) {
        lifecycleScope.launch {
            setLoading(true)
            when (val profileResult = GetBffMemberUseCase().getMember()) {
                is Result.Success -> {
                    val bffCustomer = profileResult.data
                    setLoading(false)
                    // Only the profile whose serviceId matches the selected company is considered.
                    // If none matches, or no company is selected, this is null.
                    val selectedProfile = bffCustomer.profiles.firstOrNull {
                        it.serviceId == localStorageManager.selectedGlideCompany?.companyId
                    }
                    // The user is sent to upload documents only when all three hold: not
                    // onboarded, the profile for the selected company is not ACCEPTED, and no
                    // selfie uploaded. Any one of them lets the flow continue. A missing matching
                    // profile counts as not accepted.
                    if (!bffCustomer.onboarded &&
                        selectedProfile?.status != ProfileStatus.ACCEPTED &&
                        !bffCustomer.selfieUploaded
                    ) {
                        Navigator.goToTakeDocuments(this@BookingActivity)
                        return@launch
                    }
                    onUserStatusValid.invoke()
                }
                is Result.Error -> {
                    val messageId = profileResult.errorMessageResId
                    profileResult.socketErrorDescription
                    setLoading(false)
                    showWarningPopup(messageId)
                }
            }
        }
    }

    private fun checkForUserMissingData(onUserDataValid: () -> Unit) {
        // With no stored user or no selected company the flow stops silently: no loader, no dialog
        // and no navigation.
        if (localStorageManager.bffUser == null) return
        val serviceId = localStorageManager.selectedGlideCompany?.companyId ?: return
        lifecycleScope.launch {
            setLoading(true)
            when (val customFieldResult =
                RequiredFieldsUseCase().getAllFields(serviceId, false, true, false)) {
                is Result.Success -> {
                    val result = customFieldResult.data
                    setLoading(false)
                    // Any returned field means required data is still missing. The user is sent to
                    // fill it in through completeProfileLauncher instead of continuing.
                    if (result.isNotEmpty()) {
                        Navigator.goToSomeBasicData(
                            this@BookingActivity,
                            FieldsScope.MISSING_FIELDS,
                            serviceId = serviceId,
                            launcher = completeProfileLauncher
                        )
                    } else {
                        onUserDataValid.invoke()
                    }
                }
                is Result.Error -> {
                    val messageId = customFieldResult.errorMessageResId
                    customFieldResult.socketErrorDescription
                    setLoading(false)
                    showWarningPopup(messageId)
                }
            }
        }
    }

    private fun fetchParkingSchedule() {
        lifecycleScope.launch {
            // The parking schedule needs both start and end dates and a parking. If any is
            // missing, nothing is requested and the view is left unset. Errors are ignored.
            val booking = booking ?: return@launch
            val startDate = booking.start?.date
            val endDate = booking.end?.date
            if (startDate == null || endDate == null)
                return@launch
            booking.parking?.let {
                BookingActionsUseCase()
                    .getBookingParkingSchedule(it.id, startDate, endDate)
                    .onSuccess { response ->
                        binding.parkingTimesView.setParkingSchedule(response)
                    }
            }
        }
    }

    private fun fetchCustomFields(booking: GlideBooking?) {
        lifecycleScope.launch {
            setLoading(true)
            // The loader shown here is shared with the other requests, so whichever request
            // finishes first hides it.
            when (val customFieldResult = GetCustomFieldsUseCase().getCustomFields(booking)) {
                is Result.Success -> {
                    val result = customFieldResult.data
                    setLoading(false)
                    binding.customFieldsView.customFields = result
                }
                is Result.Error -> {
                    val messageId = customFieldResult.errorMessageResId
                    customFieldResult.socketErrorDescription
                    setLoading(false)
                    showWarningPopup(messageId)
                }
            }
        }
    }
}

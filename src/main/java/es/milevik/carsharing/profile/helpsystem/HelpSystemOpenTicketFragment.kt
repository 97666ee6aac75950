/*
 * Drives a support-ticket form. newInstance puts the help entry, trip and parks into fields, and
 * init wires the comment, call-back and trip blocks before the send button. The send button's
 * enabled state is recomputed by updateButton whenever the comment, the switch or the chosen time
 * range changes, so any new input that affects sending must call it too. sendTicket builds a
 * HelpSystemTicket from the fields and the current views, runs OpenTicketUseCase in the lifecycle
 * scope, and shows either a success dialog leading to the map or a failure dialog whose retry
 * sends again.
 */
package es.milevik.carsharing.profile.helpsystem

import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.common.extensions.loadUrl
import es.milevik.carsharing.common.extensions.orZero
import es.milevik.carsharing.common.extensions.toPriceText
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseFragment
import es.milevik.carsharing.common.utils.GenericUtils
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.model.HelpSystemTicket
import es.milevik.carsharing.databinding.HelpSystemOpenTicketFragmentBinding
import es.milevik.carsharing.map.ButtonConfig
import es.milevik.carsharing.map.GenericDialogWithImageAndLoading
import es.milevik.carsharing.model.Parking
import es.milevik.carsharing.model.SecondaryHelpItem
import es.milevik.carsharing.model.Trip
import es.milevik.carsharing.usecases.helpcenter.OpenTicketUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Opens a support ticket for a help entry: a comment, optionally the trip it is about, and, when
 * the entry offers it, a phone call back in a chosen time range.
 */
class HelpSystemOpenTicketFragment : ViewBindingBaseFragment<HelpSystemOpenTicketFragmentBinding>() {

    companion object {
        /**
         * The input filter enforces this and the counter shows it as 'n/500'. The raw length is
         * counted, so leading and trailing spaces count even though they are trimmed before
         * sending.
         */
        private const val MAX_COMMENT_LENGTH = 500

        /**
         * Call-back ranges offered when the entry allows scheduling a call.
         */
        private val TIME_RANGES = listOf("09:00 - 12:00", "12:00 - 15:00", "15:00 - 18:00", "18:00 - 21:00")

        /**
         * The values are kept in fields, like the other help screens, so they are not restored
         * after process death.
         */
        fun newInstance(ticketConfig: SecondaryHelpItem?, trip: Trip?, parks: List<Parking>?) =
            HelpSystemOpenTicketFragment().apply {
                this.ticketConfig = ticketConfig
                this.trip = trip
                // Kept non-null so initTrip can search it without null checks; a null argument
                // becomes an empty list, which only hides the park row.
                this.parks = parks.orEmpty()
            }
    }

    private var ticketConfig: SecondaryHelpItem? = null
    private var trip: Trip? = null
    private var parks: List<Parking> = emptyList()
    /**
     * Set only by picking a time range, and it stays set if the switch is turned off later, so
     * sendTicket sends it only when a call back is requested.
     */
    private var callMeTime: String? = null

    override val bindingInflater: (LayoutInflater) -> ViewBinding = HelpSystemOpenTicketFragmentBinding::inflate

    override fun init() {
        delegateLoading = true
        binding.zityToolbar.title = getString(R.string.HELP_SYSTEM_OPEN_TICKET_TITLE)
        binding.zityToolbar.setOnBackButtonClickListener { MainNavigator.goBack() }
        binding.infoText.text = getString(R.string.HELP_CENTER_OPEN_TICKET_INFO)
        binding.commentsTitle.text = getString(R.string.HELP_CENTER_OPEN_TICKET_SUBTITLE)
        binding.button.text = getString(R.string.HELP_CENTER_OPEN_TICKET_BUTTON)
        initComment()
        initCallBack()
        initTrip()
        binding.button.setOnClickListener { sendTicket() }
    }

    private fun initComment() = with(binding) {
        comment.filters = arrayOf(InputFilter.LengthFilter(MAX_COMMENT_LENGTH))
        commentsLimit.text = "0/$MAX_COMMENT_LENGTH"
        // Starts disabled because the comment starts empty; doAfterTextChanged fires only on later
        // edits, so nothing else would disable the button at first.
        button.isEnabled = false
        comment.doAfterTextChanged {
            // A null Editable counts as empty, which gives '0/500'.
            val length = it?.length ?: 0
            commentsLimit.text = "$length/$MAX_COMMENT_LENGTH"
            updateButton()
        }
    }

    /**
     * The call-back block shows only for entries with a phone contact schedule; with the switch on,
     * a time range must be picked before sending.
     */
    private fun initCallBack() = with(binding) {
        // Entries without the flag hide the whole block, and isCallBackRequested then ignores the
        // switch, so the switch state cannot block sending.
        callContainer.visibility = if (ticketConfig?.phoneContactSchedule == true) View.VISIBLE else View.GONE
        scheduleCallText.text = getString(R.string.HELP_CENTER_OPEN_TICKET_SCHEDULE_PHONE)
        pickTimeRange.headerText = getString(R.string.HELP_CENTER_OPEN_TICKET_TIME_RANGE)
        // The range picker stays hidden until the switch is turned on.
        pickTimeRange.visibility = View.GONE
        pickTimeRange.setItemsAdapter(TIME_RANGES)
        pickTimeRange.setOnItemClickListener { position ->
            callMeTime = TIME_RANGES[position]
            pickTimeRange.text = callMeTime
            updateButton()
        }
        scheduleCallSwitch.setOnCheckedChangedListener { isChecked ->
            pickTimeRange.visibility = if (isChecked) View.VISIBLE else View.GONE
            // Turning the switch on before a range is picked disables sending until a range is
            // chosen.
            updateButton()
        }
    }

    private fun initTrip() = with(binding) {
        // The local copy lets the compiler smart-cast the mutable field to non-null below.
        val trip = trip
        if (trip == null) {
            tripContainer.visibility = View.GONE
            return@with
        }
        tripContainer.visibility = View.VISIBLE
        carModelText.text = trip.asset?.model.orEmpty().trim()
        carLicensePlateText.text = trip.asset?.licensePlate
        carImage.loadUrl(trip.asset?.imageUrl)
        // A missing cost shows as a zero price.
        tripPriceText.text = trip.totalTripCost.orZero().toDouble().toPriceText()
        tripDistanceText.text = getString(R.string.TRIPS_CELL_DISTANCE_TRIPS, "${trip.distance}")
        startDateText.text = GenericUtils.convertLongToLocalTime(trip.realStart, trip.locationId, root.context)
        startLocationText.text = trip.startAddress
        // The park row shows only when a loaded park matches the id of the trip's end parking;
        // with no end parking or no match, the row is hidden.
        val park = parks.firstOrNull { it.id == trip.parkPlaceEnd?.parkId }
        parkInfoContainer.visibility = if (park != null) View.VISIBLE else View.GONE
        parkName.text = park?.name
    }

    private fun isCallBackRequested() =
        ticketConfig?.phoneContactSchedule == true && binding.scheduleCallSwitch.isChecked

    private fun updateButton() {
        // For example, a comment 'hi' with the switch on and no range picked leaves the button
        // off, and picking a range turns it on; a comment of only spaces never enables it.
        binding.button.isEnabled = binding.comment.text.isNotBlank() &&
                (!isCallBackRequested() || callMeTime != null)
    }

    /**
     * Returns the launched Job; the retry button calls this again, which builds a fresh ticket
     * from the current views.
     */
    private fun sendTicket(): Job = lifecycleScope.launch {
        setLoading(true)
        // Read once so that callMe and callMeTime in the ticket agree with each other.
        val callBack = isCallBackRequested()
        // The location falls back to the current market when there is no trip or its location id
        // is empty; the comment is trimmed, and reservationCode is null without a trip.
        val ticket = HelpSystemTicket(
            secondaryId = ticketConfig?.id,
            locationId = trip?.locationId?.ifEmpty { null } ?: MarketManager.getCurrentMarketOrDefault().id,
            callMe = callBack,
            callMeTime = if (callBack) callMeTime else null,
            textToSend = binding.comment.text.toString().trim(),
            reservationCode = trip?.reservationCode
        )
        val result = OpenTicketUseCase().openTicket(ticket)
        // Loading is turned off before the isAdded check, so it is cleared even if the fragment
        // left during the request.
        setLoading(false)
        // requireContext would throw on a detached fragment, so a result that arrives after the
        // fragment left is dropped.
        if (!isAdded) return@launch
        when (result) {
            is Result.Success -> GenericDialogWithImageAndLoading.showInstance(
                context = requireContext(),
                titleResId = R.string.HELP_SYSTEM_TICKET_SENT_TITLE,
                descriptionResId = R.string.HELP_SYSTEM_TICKET_SENT_DESC,
                drawableResId = null,
                buttonOneConfig = ButtonConfig(R.string.HELP_SYSTEM_TICKET_BACK_TO_MAP_BUTTON, { MainNavigator.goToMap() }),
                buttonTwoConfig = null
            )
            is Result.Error -> GenericDialogWithImageAndLoading.showInstance(
                context = requireContext(),
                titleResId = R.string.HELP_SYSTEM_TICKET_FAILED_TITLE,
                descriptionResId = R.string.HELP_SYSTEM_TICKET_FAILED_DESC,
                drawableResId = null,
                buttonOneConfig = ButtonConfig(R.string.HELP_SYSTEM_TICKET_FAILED_TRY_AGAIN, { sendTicket() }),
                buttonTwoConfig = null
            )
        }
    }
}

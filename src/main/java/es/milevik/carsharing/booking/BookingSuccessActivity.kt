/*
 * Shows the booking confirmation screen with three actions: add the booking to a calendar app,
 * open the user's bookings, or continue. The booking is read once from the "booking" intent extra
 * during init, and every later step reads the stored copy. The calendar action first checks
 * WRITE_CALENDAR. If the permission is missing, it requests it, and onRequestPermissionsResult
 * repeats the insert once the permission is granted. The booking is turned into an EventData and
 * sent as an ACTION_INSERT intent. Each exit reports RESULT_OK_BUTTON or RESULT_MY_BOOKINGS_BUTTON
 * to the caller, except Back, which goes to the main screen instead.
 */
package es.milevik.carsharing.booking

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.CalendarContract
import android.view.LayoutInflater
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.booking.views.dialog.BookingTutorialDialog
import es.milevik.carsharing.common.constants.RequestCodes
import es.milevik.carsharing.common.navigation.Navigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseActivity
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking
import es.milevik.carsharing.databinding.BookingSuccessBinding

class BookingSuccessActivity : ViewBindingBaseActivity<BookingSuccessBinding>(),
    DialogInterface.OnDismissListener {

    override val bindingInflater: (LayoutInflater) -> ViewBinding =
        BookingSuccessBinding::inflate

    /**
     * Stays unassigned when the extra is missing, so readers must check isInitialized or sit
     * behind the noBooking guard, as parseEventData does through the calendar click path.
     */
    private lateinit var booking: GlideBooking

    /**
     * Order matters: the calendar button setup runs initBooking first, so booking is assigned
     * before the OK button setup reads it; without an extra, the vehicle counts as not connected.
     */
    override fun init(savedInstanceState: Bundle?) {
        setAddToCalendarButtonLogic()
        setMyBookingsButtonLogic()
        setOkButtonLogic()
    }

    private fun setAddToCalendarButtonLogic() {
        // Evaluated once at setup; the click listener uses this captured value and never re-reads
        // the intent.
        val noBooking = !initBooking()
        binding.btnAddToCalendar.setOnClickListener {
            if (noBooking) {
                showNoBookingError()
            } else if (permissionsRequested()) {
                addEventToCalendar()
            }
        }
    }

    private fun setMyBookingsButtonLogic() {
        binding.btnMyBookings.setOnClickListener {
            setResult(RESULT_MY_BOOKINGS_BUTTON)
            finish()
        }
    }

    private fun setOkButtonLogic() {
        // A missing booking, a null vehicle or a null isConnected all count as not connected,
        // which selects the tutorial label and behaviour.
        val isConnectedVehicle =
            ::booking.isInitialized && (booking.glideVehicle?.isConnected ?: false)
        binding.btnOk.apply {
            if (isConnectedVehicle) {
                setText(R.string.OK_BTN)
            } else {
                setText(R.string.GL_BOOKING_SUCCESS_BUTTON_4)
            }
            setOnClickListener {
                if (!isConnectedVehicle) {
                    // For vehicles that are not connected, the activity stays open here; it
                    // finishes later in onDismiss if the dialog reports its dismissal to this
                    // listener.
                    val bookingTutorial = BookingTutorialDialog.newInstance(false)
                    bookingTutorial.show(supportFragmentManager, "DialogBookingTutorial")
                } else {
                    setResult(RESULT_OK_BUTTON)
                    finish()
                }
            }
        }
    }

    private fun initBooking(): Boolean {
        // Returns null when the extra is absent, leaving booking unassigned and the method
        // returning false.
        intent.getParcelableExtra<GlideBooking>("booking")?.let {
            booking = it
            return true
        }
        return false
    }

    private fun showNoBookingError() {
        showWarningPopup(R.string.GENERIC_ERROR)
        Logger.e(TAG, "showNoBookingError: booking == null")
    }

    /**
     * Returns true only when the permission is already granted; otherwise it starts the system
     * request and returns false.
     */
    private fun permissionsRequested(): Boolean =
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR)
            != PackageManager.PERMISSION_GRANTED
        ) {
            // 905 is the request code for the calendar permission
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_CALENDAR),
                RequestCodes.CALENDAR
            )
            false
        } else {
            true
        }

    /**
     * Null or blank values add nothing; otherwise one COLON_PAIR-formatted line ending in a
     * newline is appended.
     */
    private fun StringBuilder.appendIfNotBlank(label: String, value: String?) {
        if (!value.isNullOrBlank()) {
            append(getString(R.string.COLON_PAIR, label, value) + "\n")
        }
    }

    private fun parseEventData(): EventData {
        val builder = StringBuilder()
        val parkingAddress = booking.parkingAddress
        val plateNumber = booking.glideVehicle?.plateNumber
        val shortId = booking.shortId
        // Brand null with model "X" gives "X"; both null gives "", which appendIfNotBlank skips;
        // no vehicle gives null.
        val vehicleName = booking.glideVehicle?.let {
            listOfNotNull(it.brand, it.model).joinToString(" ")
        }
        builder.appendIfNotBlank(getString(R.string.VEHICLE), vehicleName)
        builder.appendIfNotBlank(getString(R.string.PLATE_NUMBER), plateNumber)
        builder.appendIfNotBlank(getString(R.string.BOOKING_ID), shortId)
        // Empty when all three values are blank; otherwise each present field sits on its own line
        // with a trailing newline.
        val description = builder.toString()
        // Epoch milliseconds, or null when the start or its date is missing.
        val startDate = booking.start?.date?.time
        val endDate = booking.end?.date?.time
        return EventData(description, parkingAddress, startDate, endDate)
    }

    private fun addEventToCalendar() {
        // Destructuring follows EventData's property order: description, address, start, end.
        val (description, address, startDate, endDate) = parseEventData()
        val intent = Intent(Intent.ACTION_INSERT)
        intent.data = CalendarContract.Events.CONTENT_URI
        intent.putExtra(
            EVENT_TITLE,
            getString(R.string.COLON_PAIR, getString(R.string.app_name), getString(R.string.BOOKING))
        )
        if (description.isNotEmpty()) {
            intent.putExtra(EVENT_DESCRIPTION, description)
        }
        if (!address.isNullOrEmpty()) {
            intent.putExtra(EVENT_LOCATION, address)
        }
        // With no start, neither time is sent and the calendar app picks them. Example: start
        // 1,000,000 with no end gives end 4,600,000.
        if (startDate != null) {
            intent.putExtra(EVENT_BEGIN_TIME, startDate)
            // Without an end date the event lasts the default duration
            intent.putExtra(EVENT_END_TIME, endDate ?: (startDate + DEFAULT_DURATION_MILLIS))
        }
        // Thrown when no installed app handles a calendar insert intent.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            showWarningPopup(R.string.GENERIC_ERROR)
            Logger.e(TAG, "addEventToCalendar: startActivity", e)
        }
    }

    @Deprecated("Deprecated")
    override fun onBackPressed() {
        // Finishing without setResult leaves the caller with RESULT_CANCELED.
        Navigator.goToMain(this)
        finish()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for other request codes are left to the superclass.
        if (requestCode == RequestCodes.CALENDAR) {
            // Check if the user granted the permission or not.
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                addEventToCalendar()
            } else {
                // Alert the user that the required permission is missing.
                showWarningPopup(R.string.CALENDAR_PERMISSION_ENABLE_IN_SETTINGS)
            }
        }
    }

    /**
     * Not doing anything more than closing everything.
     */
    override fun onDismiss(dialog: DialogInterface) {
        // Reports the same result as the OK button of a connected vehicle.
        setResult(RESULT_OK_BUTTON)
        finish()
    }

    companion object {
        private const val TAG = "BookingSuccessActivity"
        /**
         * Result codes the caller receives; they are distinct from each other and from
         * RESULT_CANCELED.
         */
        const val RESULT_OK_BUTTON = 1
        const val RESULT_MY_BOOKINGS_BUTTON = 2
    }
}

/**
 * These keys match the CalendarContract extras read by calendar insert intents.
 */
private const val EVENT_TITLE = "title"

private const val EVENT_DESCRIPTION = "description"

private const val EVENT_LOCATION = "eventLocation"

private const val EVENT_BEGIN_TIME = "beginTime"

private const val EVENT_END_TIME = "endTime"

/**
 * 60 × 60 × 1000 = 3,600,000 ms, one hour; this Int is widened to Long when added to the start
 * time.
 */
private const val DEFAULT_DURATION_MILLIS = 60 * 60 * 1000

/**
 * Calendar event fields: a text description, an address and start/end times.
 */
private data class EventData(
    val description: String,
    val address: String?,
    val startDate: Long?,
    val endDate: Long?
)

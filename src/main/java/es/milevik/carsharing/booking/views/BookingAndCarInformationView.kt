/*
 * Renders one GlideBooking into an inflated card. Assigning `booking` runs five setup steps that
 * fill in the car details, the price and period, the scheduled dates, the effective dates and the
 * connected-vehicle icon. All steps write into the same binding, so each assignment overwrites
 * what the previous booking showed. Tapping the car image or the connected icon opens a tutorial
 * dialog, which needs the view's context to be an AppCompatActivity.
 */
package es.milevik.carsharing.booking.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import es.milevik.carsharing.R
import es.milevik.carsharing.booking.views.dialog.BookingTutorialDialog
import es.milevik.carsharing.common.dates.prettyDateTime
import es.milevik.carsharing.common.extensions.toPriceText
import es.milevik.carsharing.common.extensions.loadUrl
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking
import es.milevik.carsharing.data.network.api.glide.model.GlideBookingStatus
import es.milevik.carsharing.databinding.ViewBookingAndCarInformationBinding

class BookingAndCarInformationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr) {

    private val binding: ViewBookingAndCarInformationBinding
    var booking: GlideBooking? = null
        set(value) {
            field = value
            // Null skips every setup step, so the previous booking's content stays on screen.
            value?.let { booking ->
                setupCarInfo(booking)
                setupPriceAndDuration(booking)
                setupDates(booking)
                setupEffectiveDates(booking)
                setupConnectedVehicleIcon(booking) }
        }

    init {
        binding = ViewBookingAndCarInformationBinding.inflate(
            LayoutInflater.from(context),
            this, true
        )
    }

    private fun setupCarInfo(booking: GlideBooking) {
        binding.carImage.loadUrl(booking.vehicle.imageUrl, R.drawable.zity_car_placeholder)
        binding.licensePlate.text = booking.licensePlate
        // A missing brand or model is dropped before joining. Brand "X" with a null model gives
        // "X", and both null gives an empty string.
        binding.carModel.text = listOfNotNull(booking.glideVehicle?.brand, booking.glideVehicle?.model).joinToString(" ")
    }

    private fun setupPriceAndDuration(booking: GlideBooking) {
        // The price shows for a blank id or for SCHEDULED, COMPLETED, CANCELED and
        // REQUESTED_TO_COMPLETE, and any other status hides it. Its text is set below whether or
        // not it is visible.
        binding.price.visibility =
            if (booking.id.isBlank() ||
                booking.status == GlideBookingStatus.SCHEDULED ||
                booking.status == GlideBookingStatus.COMPLETED ||
                booking.status == GlideBookingStatus.CANCELED ||
                booking.status == GlideBookingStatus.REQUESTED_TO_COMPLETE) View.VISIBLE else View.GONE

        // The period shows in fewer cases than the price: only for a blank id or SCHEDULED.
        binding.bookingPeriod.visibility = if (booking.id.isBlank() || booking.status == GlideBookingStatus.SCHEDULED) View.VISIBLE else View.GONE
        binding.price.text = booking.priceAmount.toPriceText()
        binding.bookingPeriod.text = booking.duration(context)
    }

    private fun setupDates(booking: GlideBooking) {
        // With an effective date, the main rows are relabelled as scheduled times, and the
        // effective rows below carry the other times.
        binding.departureTitle.setText(if (booking.hasEffectiveDate) R.string.GL_BOOKING_COMPLETE_SCHEDULED_DEPT else R.string.GL_CAR_DETAILS_DEPARTURE)
        // A null start or date yields null text, so the field shows empty.
        binding.departureDatetime.text = booking.start?.date?.prettyDateTime(context)

        binding.arrivalTitle.setText(if (booking.hasEffectiveDate) R.string.GL_BOOKING_COMPLETE_SCHEDULED_ARRVL else R.string.GL_CAR_DETAILS_ARRIVAL)
        binding.arrivalDatetime.text = booking.end?.date?.prettyDateTime(context)
    }

    private fun setupEffectiveDates(booking: GlideBooking) {
        // The arrow and divider follow hasEffectiveDate, while each effective row follows its own
        // date. With only an effective start, the arrival row stays hidden.
        binding.effectiveArrowImage.visibility = if (booking.hasEffectiveDate) View.VISIBLE else View.GONE
        binding.effectiveDateDivider.visibility = if (booking.hasEffectiveDate) View.VISIBLE else View.GONE
        binding.effectiveDepartureTitle.visibility = if (booking.effectiveStartDate != null) View.VISIBLE else View.GONE
        binding.effectiveDepartureDatetime.visibility = if (booking.effectiveStartDate != null) View.VISIBLE else View.GONE
        binding.effectiveArrivalTitle.visibility = if (booking.effectiveEndDate != null) View.VISIBLE else View.GONE
        binding.effectiveArrivalDatetime.visibility = if (booking.effectiveEndDate != null) View.VISIBLE else View.GONE
        binding.effectiveDepartureDatetime.text = booking.effectiveStartDate?.prettyDateTime(context)
        binding.effectiveArrivalDatetime.text = booking.effectiveEndDate?.prettyDateTime(context)
    }

    private fun setupConnectedVehicleIcon(booking: GlideBooking) {
        // A null vehicle, or a null flag, counts as not connected.
        val isConnected = booking.glideVehicle?.isConnected ?: false
        if (isConnected) {
            binding.connectedVehicleImage.setImageResource(R.drawable.ic_cv_carousel)
        } else {
            binding.connectedVehicleImage.setImageResource(R.drawable.ic_ncv_carousel)
        }
        // The listeners are set again on each assignment, so a tap uses the current booking's
        // connection flag.
        listOf(binding.connectedVehicleImage, binding.carImage).forEach {
            it.setOnClickListener {
                openTutorial(isConnected)
            }
        }
    }

    private fun openTutorial(isConnected: Boolean) {
        // If the context is not an AppCompatActivity, the manager is null and the tap does
        // nothing.
        val manager = (context as? AppCompatActivity)?.supportFragmentManager
        manager?.also {
            BookingTutorialDialog.newInstance(isConnected).show(it, "BookingTutorialDialog")
        }
    }

}

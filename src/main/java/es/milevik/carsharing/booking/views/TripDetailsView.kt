/*
 * Shows the name and address of the booking's parking, hiding each blank value and the whole view
 * when both are blank.
 */
package es.milevik.carsharing.booking.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import es.milevik.carsharing.R
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking
import es.milevik.carsharing.databinding.ViewTripDetailsBinding

/**
 * Where the trip starts: the name and address of the booking's parking.
 */
class TripDetailsView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val binding = ViewTripDetailsBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The fixed labels are set once; setBooking changes only the values.
     */
    init {
        binding.tvTitle.setText(R.string.GL_BOOKING_TRIP_DETAILS_TITLE)
        binding.tvAddressTitle.setText(R.string.GL_BOOKING_TRIP_DETAILS_ADDRESS)
    }

    fun setBooking(booking: GlideBooking?) {
        val name = booking?.parkingName
        val address = booking?.parkingAddress
        binding.tvParkingName.text = name
        binding.tvParkingName.isVisible = !name.isNullOrBlank()
        binding.tvParkingAddress.text = address
        binding.tvParkingAddress.isVisible = !address.isNullOrBlank()
        // The address label follows the address, so a label never shows without its value.
        binding.tvAddressTitle.isVisible = !address.isNullOrBlank()
        // A null booking makes both values null, which hides the view.
        isVisible = !name.isNullOrBlank() || !address.isNullOrBlank()
    }
}

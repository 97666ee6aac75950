package es.milevik.carsharing.booking.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking
import es.milevik.carsharing.databinding.ViewTripDetailsBinding

/**
 * The parking where the trip starts and ends: its name and address. Hidden without a parking.
 */
class TripDetailsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ViewTripDetailsBinding.inflate(LayoutInflater.from(context), this, true)

    var booking: GlideBooking? = null
        set(value) {
            field = value
            binding.tvParkingName.text = value?.parkingName
            binding.tvParkingAddress.text = value?.parkingAddress
            visibility = if (value?.parkingName.isNullOrEmpty() && value?.parkingAddress.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
}

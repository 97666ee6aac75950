package es.milevik.carsharing.booking.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking
import es.milevik.carsharing.databinding.ViewFuelMileageBinding

/**
 * The booking's fuel and mileage box; shown once the start fuel and mileage report exists.
 */
class FuelMileageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ViewFuelMileageBinding.inflate(LayoutInflater.from(context), this, true)

    var booking: GlideBooking? = null
        set(value) {
            field = value
            visibility = if (value?.startAutonomyAndMileage == null) View.GONE else View.VISIBLE
        }
}

/*
 * Shows one vehicle card for booking or modifying, inflated into this FrameLayout. Assigning
 * booking fills in the image, model, plate, fuel or battery level, options, price and
 * connected-vehicle icon from the booking's vehicle. Whether the booking id is blank decides both
 * the background colour and whether the book button shows. The click action is attached separately
 * through setOnBookClickListener, so it can be set before or after booking.
 */
package es.milevik.carsharing.booking.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import es.milevik.carsharing.R
import es.milevik.carsharing.common.extensions.loadUrl
import es.milevik.carsharing.common.extensions.toPriceText
import es.milevik.carsharing.common.ui.widget.VehicleOptionsHelper
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking
import es.milevik.carsharing.databinding.ViewModifyBookingItemBinding
import es.milevik.carsharing.model.getFuelDisplayInfo

class ViewModifyBookingItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Passing true for attachToRoot adds the inflated layout as a child of this view.
     */
    private val binding: ViewModifyBookingItemBinding =
        ViewModifyBookingItemBinding.inflate(LayoutInflater.from(context), this, true)

    var booking: GlideBooking? = null
        set(value) {
            field = value
            // With no booking or no vehicle, nothing is updated and the views keep their earlier
            // content. A null or blank id selects surfaceContainerHighest as the background, and
            // any other id selects white_smoke_grey.
            booking?.vehicle?.let { vehicle ->
                binding.root.setBackgroundResource(
                    if(booking?.id.isNullOrBlank())
                        R.color.surfaceContainerHighest
                    else
                        R.color.white_smoke_grey
                )
                // The book button is shown only while the booking has no id
                binding.bookButton.visibility = if(booking?.id.isNullOrBlank()) View.VISIBLE else View.GONE
                // The placeholder drawable is passed along with the image URL to loadUrl.
                binding.vehicleImage.loadUrl(vehicle.imageUrl, R.drawable.zity_car_placeholder)
                binding.vehicleModel.text = vehicle.model
                binding.vehicleLicensePlate.text = vehicle.licensePlate

                // One call supplies both the icon and the battery text, so the two always describe
                // the same fuel state.
                vehicle.getFuelDisplayInfo(context).let { fuel ->
                    binding.batteryLevelIcon.setImageResource(fuel.iconResource)
                    binding.batteryLevelPercent.text = fuel.batteryLevelText
                }

                val optionsString = VehicleOptionsHelper().getVehicleOptionsString(vehicle, context)
                // Both null and blank results hide the options line, so an empty line takes no
                // space on the card.
                if(optionsString.isNullOrBlank()) {
                    binding.vehicleOptions.visibility = View.GONE
                } else {
                    binding.vehicleOptions.visibility = View.VISIBLE
                    binding.vehicleOptions.text = optionsString
                }

                // When the price is null, toPriceText is not called and the text is set to null,
                // which a TextView shows as empty.
                binding.price.text = vehicle.price?.toPriceText()

                // Because of the equality check, a null isConnected gets the not-connected icon,
                // the same as false.
                if (vehicle.isConnected == true)
                    binding.connectedVehicleImage.setImageResource(R.drawable.ic_cv_carousel)
                else
                    binding.connectedVehicleImage.setImageResource(R.drawable.ic_ncv_carousel)
            }
        }

    /**
     * Each call replaces the button's earlier listener. The default action does nothing, and the
     * listener stays attached even while the button is GONE.
     */
    fun setOnBookClickListener(onBook : () -> Unit = {}) {
        binding.bookButton.setOnClickListener {
            onBook()
        }
    }
}

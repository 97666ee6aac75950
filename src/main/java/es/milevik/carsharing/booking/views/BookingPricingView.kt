package es.milevik.carsharing.booking.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import es.milevik.carsharing.common.extensions.toPriceText
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking

/**
 * The price of the booking, with the price before the voucher when a voucher lowers it.
 */
class BookingPricingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    var booking: GlideBooking? = null
        set(value) {
            field = value
            val price = value?.priceAmount ?: 0.0
            val before = value?.priceAmountBeforeDiscount ?: 0.0
            text = if (before > price) "${before.toPriceText()} → ${price.toPriceText(true)}" else price.toPriceText(true)
        }
}

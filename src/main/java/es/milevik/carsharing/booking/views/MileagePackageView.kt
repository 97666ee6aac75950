package es.milevik.carsharing.booking.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import es.milevik.carsharing.common.extensions.toPriceText
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking

/**
 * The kilometres included in the booking and the price of each further kilometre. Hidden when the
 * booking gives neither.
 */
class MileagePackageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    var booking: GlideBooking? = null
        set(value) {
            field = value
            val (freeKm, pricePerKm) = value?.calculateKmAndPrice() ?: Pair(0, 0.0)
            text = "$freeKm km + ${pricePerKm.toPriceText()}/km"
            visibility = if (freeKm == 0 && pricePerKm == 0.0) View.GONE else View.VISIBLE
        }
}

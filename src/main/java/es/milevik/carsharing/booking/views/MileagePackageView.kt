/*
 * Lists the booking's free kilometres and its price per extra kilometre as text lines, rebuilt on
 * every setBooking call through addBookingText.
 */
package es.milevik.carsharing.booking.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import es.milevik.carsharing.R
import es.milevik.carsharing.common.extensions.toPriceText
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking

/**
 * The kilometres the booking includes and the price of each extra kilometre; hidden when the
 * booking gives neither.
 */
class MileagePackageView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    fun setBooking(booking: GlideBooking?) {
        removeAllViews()
        // A null booking counts as zero kilometres and zero price.
        val (freeKm, pricePerKm) = booking?.calculateKmAndPrice() ?: Pair(0, 0.0)
        // Shown when at least one value is positive; 100 free km with 0.0 per km shows the title
        // and the included line only.
        if (freeKm <= 0 && pricePerKm <= 0.0) {
            visibility = View.GONE
            return
        }
        val kmUnit = context.getString(R.string.KM_UNIT)
        addBookingText(context.getString(R.string.GL_BOOKING_MILEAGE_TITLE), R.style.MBLZ_Bold_Large)
        // Each line is added only for its own positive value.
        if (freeKm > 0) {
            addBookingText(context.getString(R.string.GL_BOOKING_MILEAGE_INCLUDED, "$freeKm $kmUnit"))
        }
        if (pricePerKm > 0.0) {
            addBookingText(context.getString(R.string.GL_BOOKING_MILEAGE_EXTRA, "${pricePerKm.toPriceText()}/$kmUnit"))
        }
        visibility = View.VISIBLE
    }
}

/*
 * Builds the pricing block of a booking screen as a vertical stack of text lines, rebuilt from
 * scratch on every setBooking call. Lines are appended through the addBookingText extension, which
 * the other booking views share for the same style and padding; a null booking hides the block.
 */
package es.milevik.carsharing.booking.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import es.milevik.carsharing.R
import es.milevik.carsharing.common.extensions.getDp
import es.milevik.carsharing.common.extensions.toPriceText
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking

/**
 * The booking's price: the price before the voucher and the discount when a voucher applies, then
 * the amount to pay.
 */
class BookingPricingView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    fun setBooking(booking: GlideBooking?) {
        // Clears earlier lines so repeated calls do not stack them.
        removeAllViews()
        if (booking == null) {
            visibility = View.GONE
            return
        }
        addBookingText(context.getString(R.string.GL_BOOKING_PRICING_TITLE), R.style.MBLZ_Bold_Large)
        val cost = booking.carSharingInfo?.cost
        // No cost info or no voucher gives 0.0, which skips the before-discount and discount
        // lines.
        val discount = cost?.voucherDiscountAmount ?: 0.0
        if (discount > 0.0) {
            addBookingText(context.getString(R.string.GL_BOOKING_PRICING_BEFORE_DISCOUNT, cost?.estimatedPriceWithoutVoucher.toPriceText()))
            // Negated so the discount reads as a deduction: a 5.0 voucher is printed as the price
            // text of -5.0.
            addBookingText(context.getString(R.string.PAYMENT_DETAILS_DISCOUNT_VALUE, (-discount).toPriceText()))
        }
        // A booking not yet made (no id) pays its estimate with the voucher, as its pay button reads; priceAmount is a made booking's.
        val total = if (booking.id.isEmpty()) cost?.estimatedPriceForDuration ?: 0.0 else booking.priceAmount
        addBookingText(context.getString(R.string.PAYMENT_DETAILS_TOTAL_VALUE, total.toPriceText(true)))
        visibility = View.VISIBLE
    }
}

/**
 * Appends one line of text to a booking section, with the section's padding.
 */
internal fun LinearLayout.addBookingText(text: String, style: Int = R.style.MBLZ_Regular_Medium): TextView =
    TextView(context).apply {
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        TextViewCompat.setTextAppearance(this, style)
        // Adds 4 dp above and below each line, converted to pixels by getDp.
        setPaddingRelative(0, 4.getDp(), 0, 4.getDp())
        this.text = text
        // The line is added to the receiver on creation, so lines appear in call order; the
        // TextView is also returned for further changes.
        this@addBookingText.addView(this)
    }

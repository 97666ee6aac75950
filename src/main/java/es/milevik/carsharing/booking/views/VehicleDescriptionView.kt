/*
 * Shows a vehicle's free-text description inside a collapsible titled section. Assigning booking
 * rebuilds the content layout with at most one text row, and the whole view is hidden when no row
 * was added.
 */
package es.milevik.carsharing.booking.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import es.milevik.carsharing.R
import es.milevik.carsharing.common.extensions.getDp
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking

class VehicleDescriptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CollapsibleViewSectionWithTitle(context, attrs, defStyleAttr) {

    var booking: GlideBooking? = null
        set(value) {
            field = value
            // Clearing first means a new booking replaces the earlier row instead of adding a
            // second one. A null booking, vehicle or description leaves the layout empty.
            binding.contentLayout.removeAllViews()
            value?.glideVehicle?.description?.let {
                binding.contentLayout.addView(getTextView(it))
            }
            // The section is hidden only when no row exists, so a non-null but empty description
            // still adds a row and keeps it VISIBLE.
            visibility = if (binding.contentLayout.childCount == 0) View.GONE else View.VISIBLE
        }

    init {
        title = context.getString(R.string.GL_CAR_DETAILS_HEADER_4)
        isCollapsible = true
    }

    /**
     * The style is passed as the fourth constructor argument, defStyleRes, so it applies as the
     * default style.
     */
    private fun getTextView(text: String): TextView {
        // The same value pads both the top and the bottom of the row.
        val dp10 = 10.getDp()
        return TextView(context, null, 0, R.style.MBLZ_Regular_Medium).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            setText(text)
            gravity = Gravity.CENTER_VERTICAL
            setPaddingRelative(0, dp10, 0, dp10)
        }
    }
}

/*
 * Builds a two-column list of vehicle specs: fuel, transmission, seats, doors and colour. Each row
 * has an icon and a label on the left and the value on the right. Assigning booking clears the
 * content layout and adds the rows in that fixed order, each only when its data is present and
 * addSpecView accepts it. The section then hides itself when no rows were added.
 */
package es.milevik.carsharing.booking.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import es.milevik.carsharing.R
import es.milevik.carsharing.common.extensions.getDp
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking
import es.milevik.carsharing.model.VehicleType

class VehicleSpecsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CollapsibleViewSectionWithTitle(context, attrs, defStyleAttr) {

    var booking: GlideBooking? = null
        set(value) {
            field = value
            binding.contentLayout.removeAllViews()
            // A null booking or vehicle adds no rows, so the section ends up GONE.
            booking?.glideVehicle?.let { vehicle ->
                vehicle.fuelType?.let {
                    // The fuel type supplies both the icon and the displayed value. If
                    // name(context) is null or empty, addSpecView drops the row.
                    addSpecView(resources.getString(R.string.GL_CAR_DETAILS_HEADER_2_DESC_1), it.icon, it.name(context))
                }
                vehicle.transmissionType?.let {
                    addSpecView(resources.getString(R.string.GL_CAR_DETAILS_HEADER_2_DESC_2),it.icon, it.name(context))
                }
                // A seat count of 0 or less is skipped rather than shown as "0".
                if (vehicle.seats > 0) {
                    addSpecView(resources.getString(R.string.GL_CAR_DETAILS_HEADER_2_DESC_3), R.drawable.ic_seats,vehicle.seats.toString())
                }
                // Doors are left out for motor scooters even when a positive count is set.
                if (vehicle.type != VehicleType.MOTOR_SCOOTER && vehicle.doorsNumber > 0) {
                    addSpecView(resources.getString(R.string.GL_CAR_DETAILS_HEADER_2_DESC_4), R.drawable.ic_car_door,vehicle.doorsNumber.toString())
                }
                vehicle.color?.let{ color ->
                    addSpecView(resources.getString(R.string.GL_CAR_DETAILS_HEADER_2_DESC_5), R.drawable.ic_color_pallete,color)
                }
            }
            visibility = if(binding.contentLayout.childCount == 0) View.GONE else View.VISIBLE
        }

    init {
        title = context.getString(R.string.GL_CAR_DETAILS_HEADER_2)
        isCollapsible = true
    }

    /**
     * The icon is a drawable resource id set on the label. The method returns without adding
     * anything when the label or the value is null or empty, so a value of "" produces no row.
     */
    private fun addSpecView(name: String, icon: Int, value: String?) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) return
        val dp10 = 10.getDp()
        val container: LinearLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
            // A weight sum of 2, with two children of width 0 and weight 1 each, gives each column
            // exactly half of the row width.
            weightSum = 2f
            setPaddingRelative(0, dp10,0, dp10)
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }

        val nameTextView = TextView(context, null, 0, R.style.MBLZ_Regular_Medium).apply {
            layoutParams = LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            gravity = Gravity.CENTER_VERTICAL
            text = name
            // The tint is set before the drawable is attached, and it colours the start icon
            // black.
            TextViewCompat.setCompoundDrawableTintList(this, context.getColorStateList(R.color.black))
            setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
            compoundDrawablePadding = 8.getDp()
        }

        val valueTextView = TextView(context, null, 0, R.style.MBLZ_Regular_Medium).apply {
            layoutParams = LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            // End gravity right-aligns each value within its half, so the values line up along the
            // row's end edge.
            gravity = Gravity.END
            text = value
        }

        container.addView(nameTextView)
        container.addView(valueTextView)
        binding.contentLayout.addView(container)
    }
}

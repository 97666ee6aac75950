/*
 * Lists a vehicle's accessories as text rows, one per non-blank accessory, each with an icon when
 * one matching its name can be found. Assigning booking clears the content layout, feeds every
 * accessory's string form to addOptionView in list order, and then hides the section if nothing
 * was added.
 */
package es.milevik.carsharing.booking.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import es.milevik.carsharing.R
import es.milevik.carsharing.common.extensions.getDp
import es.milevik.carsharing.common.extensions.getDrawableFromName
import es.milevik.carsharing.common.extensions.getTranslationFromName
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking

class VehicleOptionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CollapsibleViewSectionWithTitle(context, attrs, defStyleAttr) {

    var booking: GlideBooking? = null
        set(value) {
            field = value
            binding.contentLayout.removeAllViews()
            booking?.glideVehicle?.accessories?.forEach {
                // This one string is used both as the key for getTranslationFromName and as the
                // suffix of the icon name.
                val name = it.toString()
                addOptionView(name)
            }
            // A null list, an empty list or a list of only blank names all leave the child count
            // at 0, so the section becomes GONE.
            visibility = if(binding.contentLayout.childCount == 0) View.GONE else View.VISIBLE
        }

    init {
        title = context.getString(R.string.GL_CAR_DETAILS_HEADER_3)
        isCollapsible = true
    }

    private fun addOptionView(option: String) {
        // Blank names add no row, which keeps empty entries out of the child count used for
        // visibility.
        if (option.isBlank()) return
        val dp10 = 10.getDp()
        val optionView = TextView(context, null, 0, R.style.MBLZ_Regular_Medium).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            gravity = Gravity.CENTER_VERTICAL
            setPaddingRelative(0, dp10, 0, dp10)
            text = context.getTranslationFromName(option)
        }
        // The icon name is built from the lowercased option: "AIR" looks up "ic_option_air". When
        // the lookup returns null, the row shows text only.
        val icon = context.getDrawableFromName("ic_option_${option.lowercase()}")
        if (icon != null) {
            // The black tint is set on the view before the drawable is attached. Because the
            // drawable is placed in the relative start slot, it sits on the right in right-to-left
            // layouts.
            TextViewCompat.setCompoundDrawableTintList(optionView,
                context.getColorStateList(R.color.black))
            optionView.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null)
            optionView.compoundDrawablePadding = 8.getDp()
        }
        binding.contentLayout.addView(optionView)
    }
}

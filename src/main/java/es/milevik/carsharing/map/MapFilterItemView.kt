/*
 * A filter row that inflates its layout into itself, takes its label from the text attribute of
 * the MapFilterVehicleItemView styleable, and forwards its toggle's swipe clicks. isChecked reads
 * and writes the switch directly, so the view keeps no checked state of its own.
 */
package es.milevik.carsharing.map

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import es.milevik.carsharing.R
import es.milevik.carsharing.common.ui.widget.ToggleSwitch
import es.milevik.carsharing.databinding.MapFilterItemBinding

class MapFilterItemView(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {

    private val binding: MapFilterItemBinding =
        MapFilterItemBinding.inflate(LayoutInflater.from(context), this, true)

    var isChecked: Boolean
        get() = binding.svFilterOptionCheck.isChecked
        set(value) {
            binding.svFilterOptionCheck.setChecked(value)
        }

    init {
        // The styled attributes are recycled as soon as the label has been read; a missing text
        // attribute leaves the label empty.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MapFilterVehicleItemView)

        binding.tvFilterOptionText.text =
            typedArray.getString(R.styleable.MapFilterVehicleItemView_text) ?: ""

        typedArray.recycle()
    }

    fun setOnSwipeClickListener(onSwipeCheckClick: () -> Unit) {
        binding.svFilterOptionCheck.setOnSwipeClickListener(object : ToggleSwitch.ISwipeClick {
            override fun onClick() {
                onSwipeCheckClick()
            }
        })
    }
}

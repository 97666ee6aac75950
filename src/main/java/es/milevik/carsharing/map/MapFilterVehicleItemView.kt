/*
 * The same row as MapFilterItemView, built from the same layout and styleable, but it reports
 * changes through a plain click listener that receives the switch's checked value.
 */
package es.milevik.carsharing.map

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import es.milevik.carsharing.R
import es.milevik.carsharing.databinding.MapFilterItemBinding

class MapFilterVehicleItemView(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {

    private val binding: MapFilterItemBinding =
        MapFilterItemBinding.inflate(LayoutInflater.from(context), this, true)

    var isChecked: Boolean
        get() = binding.svFilterOptionCheck.isChecked
        set(value) {
            binding.svFilterOptionCheck.setChecked(value)
        }

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MapFilterVehicleItemView)

        binding.tvFilterOptionText.text =
            typedArray.getString(R.styleable.MapFilterVehicleItemView_text) ?: ""

        typedArray.recycle()
    }

    /**
     * Inside apply the receiver is the switch, so it first copies the switch's own selected state
     * into its checked state. Then, on each click, it passes the switch's isChecked to the
     * listener.
     */
    fun setOnCheckedChangedListener(checkedChangedListener: (Boolean) -> Unit) {
        binding.svFilterOptionCheck.apply {
            setChecked(isSelected)
            setOnClickListener {
                checkedChangedListener(isChecked)
            }
        }
    }
}

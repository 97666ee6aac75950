/*
 * Shows a fare as value, fare name and currency fields whose properties read and write the text
 * views directly, holding no copy of their own. Initial texts come from XML attributes, read once
 * during construction.
 */
package es.milevik.carsharing.common.ui.widget

import androidx.annotation.AnyRes
import es.milevik.carsharing.R
import es.milevik.carsharing.common.utils.ViewUtils
import es.milevik.carsharing.databinding.VehicleFareViewBinding

class VehicleFareView(
    context: android.content.Context,
    attrs: android.util.AttributeSet
) : androidx.constraintlayout.widget.ConstraintLayout(context, attrs) {

    private val binding = VehicleFareViewBinding.inflate(
        android.view.LayoutInflater.from(context),
        this,
        true
    )

    public var value: kotlin.String
        get() = binding.valueField.text.toString()
        set(value) {
            binding.valueField.setText(value)
        }

    public var fareName: kotlin.String
        get() = binding.fareNameField.text.toString()
        set(value) {
            binding.fareNameField.setText(value)
        }

    /**
     * Stores the id and shows its text in the fare name field. The default -1 is never applied,
     * since only the setter touches the view.
     */
    @AnyRes
    public var fareNameResId: Int = -1
        set(value) {
            field = value
            binding.fareNameField.setText(value)
        }

    public var currency: kotlin.String
        get() = binding.currencyField.text.toString()
        set(value) {
            binding.currencyField.setText(value)
        }

    init {
        initViewFromExtras(attrs)
    }

    private fun initViewFromExtras(attrs: android.util.AttributeSet?) {
        attrs ?: return

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.VehicleFareView)

        // An attribute for which the helper returns null is shown as an empty string.
        value = ViewUtils.getStringFromResources(
            typedArray,
            R.styleable.VehicleFareView_value
        ) ?: ""
        fareName = ViewUtils.getStringFromResources(
            typedArray,
            R.styleable.VehicleFareView_fareName
        ) ?: ""
        currency = ViewUtils.getStringFromResources(
            typedArray,
            R.styleable.VehicleFareView_currency
        ) ?: ""

        // Recycled only after all three reads, since the typed array cannot be read afterwards.
        typedArray.recycle()
    }
}

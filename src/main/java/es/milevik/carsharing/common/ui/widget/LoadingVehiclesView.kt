/*
 * A ConstraintLayout that inflates the loading-vehicles layout into itself when constructed and
 * keeps the binding; it adds no behaviour of its own.
 */
package es.milevik.carsharing.common.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import es.milevik.carsharing.databinding.ZityLoadingVehiclesBinding

class LoadingVehiclesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var binding = ZityLoadingVehiclesBinding.inflate(LayoutInflater.from(context), this, true)
}

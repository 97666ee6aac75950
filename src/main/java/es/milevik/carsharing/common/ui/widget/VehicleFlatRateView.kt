/*
 * Inflates its fixed layout into this ConstraintLayout and exposes nothing else, so all its
 * content comes from that layout.
 */
package es.milevik.carsharing.common.ui.widget

import es.milevik.carsharing.databinding.VehicleFlatRateViewBinding

class VehicleFlatRateView(
    context: android.content.Context,
    attrs: android.util.AttributeSet
) : androidx.constraintlayout.widget.ConstraintLayout(context, attrs) {

    private val binding = VehicleFlatRateViewBinding.inflate(
        android.view.LayoutInflater.from(context),
        this,
        true
    )
}

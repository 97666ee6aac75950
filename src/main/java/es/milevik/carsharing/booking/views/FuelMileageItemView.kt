/*
 * Shows one title and detail text pair, inflated into this frame; FuelMileageView fills two of
 * these through setTexts.
 */
package es.milevik.carsharing.booking.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import es.milevik.carsharing.databinding.ViewFuelMileageItemBinding

/**
 * One line of the booking's fuel and mileage box: a title with its details link.
 */
class FuelMileageItemView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val binding = ViewFuelMileageItemBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Sets both texts together, as each row always has both.
     */
    fun setTexts(title: String, details: String) {
        binding.title.text = title
        binding.details.text = details
    }
}

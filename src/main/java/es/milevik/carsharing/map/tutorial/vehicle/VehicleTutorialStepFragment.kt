/*
 * Renders one tutorial page and tells the dialog when that page becomes the visible one. setup has
 * to be called before init runs, because init reads the stored step. The adapter calls it right
 * after it creates the fragment.
 */
package es.milevik.carsharing.map.tutorial.vehicle

import android.view.LayoutInflater

import androidx.viewbinding.ViewBinding

import com.bumptech.glide.Glide

import es.milevik.carsharing.common.ui.base.ViewBindingBaseFragment
import es.milevik.carsharing.databinding.VehicleTutorialStepFragmentBinding

class VehicleTutorialStepFragment : ViewBindingBaseFragment<VehicleTutorialStepFragmentBinding>() {

    private var step: VehicleTutorialStep? = null
    private var listener: IVehicleTutorial? = null

    override val bindingInflater: (layoutInflater: LayoutInflater) -> ViewBinding
        get() = VehicleTutorialStepFragmentBinding::inflate

    override fun init() {
        if (step != null) {
            initWithStepData(step!!)
        }
    }

    override fun onResume() {
        super.onResume()
        // ViewPager2 resumes only the page it currently shows, so this is how a swipe reaches the
        // dialog's onStepLoaded.
        if (step != null && listener != null) {
            listener!!.onStepLoaded(step!!)
        }
    }

    private fun initWithStepData(vehicleTutorialStep: VehicleTutorialStep) {
        with(binding) {
            // Glide loads the image into stepImage. A null resource ID leaves whatever the layout
            // already shows, and the title and description below follow the same rule.
            vehicleTutorialStep.imageResId?.let {
                Glide.with(stepImage)
                    .load(it)
                    .into(stepImage)
            }
            vehicleTutorialStep.titleResId?.let { stepTitle.setText(it) }
            vehicleTutorialStep.descriptionResId?.let { stepDescription.setText(it) }
        }
    }

    fun setup(step: VehicleTutorialStep, listener: IVehicleTutorial) {
        this.step = step
        this.listener = listener
    }
}

/*
 * Shows the first step of the vehicle key tutorial in the shared dynamic tutorial layout. It fills
 * the title, description, button labels and key icon. The primary button moves on to the second
 * step, and the secondary button ends the tutorial.
 */
package es.milevik.carsharing.booking.views.vehicleKeyTutorial

import android.view.LayoutInflater

import es.milevik.carsharing.R
import es.milevik.carsharing.booking.VehicleKeyTutorialActivity
import es.milevik.carsharing.common.ui.base.ViewBindingBaseDialogFragment
import es.milevik.carsharing.databinding.VehicleKeyTutorialDynamicFragmentBinding

class Step1Fragment : ViewBindingBaseDialogFragment<VehicleKeyTutorialDynamicFragmentBinding>() {
    override val bindingInflater: (LayoutInflater) -> VehicleKeyTutorialDynamicFragmentBinding
        get() = VehicleKeyTutorialDynamicFragmentBinding::inflate

    override fun init() {

        with(binding) {
            tutoTitle.text = getString(R.string.GL_TUTORIAL_VEHICLE_KEY_TITLE_1)
            tutoDesc.text = getString(R.string.GL_TUTORIAL_VEHICLE_KEY_DESC_1)
            btnPrimary.text = getString(R.string.CAR_TUTORIAL_NEXT_STEP)
            btnSecondary.text = getString(R.string.SKIP_BTN)
            tutoIcon.setImageResource(R.drawable.ic_key)

            // Uses a conditional cast, so if the host is not a VehicleKeyTutorialActivity, tapping
            // next does nothing and the step stays on screen.
            btnPrimary.setOnClickListener {
                (activity as? VehicleKeyTutorialActivity)?.replaceFragment(Step2Fragment())
            }
            // Skip finishes the whole hosting activity, so step two is never shown. If the
            // fragment is detached, activity is null and the tap is ignored.
            btnSecondary.setOnClickListener {
                activity?.finish()
            }
        }

    }
}

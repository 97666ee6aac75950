/*
 * Shows the second and last step of the vehicle key tutorial. It reuses step one's layout with its
 * own texts and vibrating-phone icon, and leaves a single button that closes the screen.
 */
package es.milevik.carsharing.booking.views.vehicleKeyTutorial

import android.view.LayoutInflater
import androidx.core.view.isVisible

import es.milevik.carsharing.R
import es.milevik.carsharing.common.ui.base.ViewBindingBaseDialogFragment
import es.milevik.carsharing.databinding.VehicleKeyTutorialDynamicFragmentBinding

class Step2Fragment : ViewBindingBaseDialogFragment<VehicleKeyTutorialDynamicFragmentBinding>() {
    override val bindingInflater: (LayoutInflater) -> VehicleKeyTutorialDynamicFragmentBinding
        get() = VehicleKeyTutorialDynamicFragmentBinding::inflate

    override fun init() {

        with(binding) {
            tutoTitle.text = getString(R.string.GL_TUTORIAL_VEHICLE_KEY_TITLE_2)
            tutoDesc.text = getString(R.string.GL_TUTORIAL_VEHICLE_KEY_DESC_2)
            btnPrimary.text = getString(R.string.UNDERSTOOD_BUTTON)
            // This last step offers no skip, so the layout's secondary button is hidden and only
            // the primary button remains.
            btnSecondary.isVisible = false
            tutoIcon.setImageResource(R.drawable.ic_phone_vibrate)

            // Understood finishes the hosting activity, which ends the tutorial; no further step
            // is pushed.
            btnPrimary.setOnClickListener {
                activity?.finish()
            }
        }

    }
}

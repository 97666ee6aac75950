/*
 * Hosts the vehicle key tutorial steps in one container: it starts with Step1Fragment and offers
 * replaceFragment to swap in later steps.
 */
package es.milevik.carsharing.booking

import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import es.milevik.carsharing.booking.views.vehicleKeyTutorial.Step1Fragment
import es.milevik.carsharing.common.ui.base.ViewBindingBaseActivity
import es.milevik.carsharing.databinding.EmptyContainerBinding

class VehicleKeyTutorialActivity : ViewBindingBaseActivity<EmptyContainerBinding>() {

    override val bindingInflater: (LayoutInflater) -> EmptyContainerBinding
        get() = EmptyContainerBinding::inflate

    override fun init(savedInstanceState: Bundle?) {
        // On recreation the fragment manager restores the current step itself, so adding
        // Step1Fragment again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(binding.emptyContainer.id, Step1Fragment()).commit()
        }
    }

    fun replaceFragment(fragment: Fragment) {
        // Adding to the back stack lets Back return to the previous step.
        supportFragmentManager.beginTransaction().replace(binding.emptyContainer.id, fragment).addToBackStack(null).commit()
    }
}

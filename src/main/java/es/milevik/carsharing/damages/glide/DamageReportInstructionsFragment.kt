/*
 * Shows damage-reporting instructions before photos are taken. The button hands control back to
 * the hosting activity to start taking photos, and the switch stores whether the instructions
 * should appear again.
 */
package es.milevik.carsharing.damages.glide

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.ui.base.ViewBindingBaseFragment
import es.milevik.carsharing.databinding.GlideDamageReportInstructionsFragmentBinding

class DamageReportInstructionsFragment : ViewBindingBaseFragment<GlideDamageReportInstructionsFragmentBinding>() {

    override val bindingInflater: (LayoutInflater) -> ViewBinding = GlideDamageReportInstructionsFragmentBinding::inflate

    override fun init() {
        super.init()

        binding.understoodButton.setOnClickListener {
            // Under any other host activity the button does nothing.
            if (activity is GlideDamageReportActivity){
                (activity as GlideDamageReportActivity).takePhotos()
            }
        }

        // A checked switch means the instructions are not shown again
        binding.sw.setOnCheckedChangeListener { _, isChecked ->
            Injector.localStorageManager.showDamageInstructions = !isChecked
        }
    }

    companion object {
        /**
         * Holds the fully qualified class name.
         */
        val TAG: String = DamageReportInstructionsFragment::class.java.name
    }
}

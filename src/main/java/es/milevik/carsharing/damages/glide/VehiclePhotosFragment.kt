/*
 * Shows the instructions screen shown before vehicle photos are taken, adapted to the vehicle type
 * and to an optional extra photo. newInstance writes both values into the arguments bundle. init
 * reads them back, switches the explanation text and the visibility of the trunk and additional
 * photo entries, and makes continue ask the host GlideDamageReportActivity to advance.
 */
package es.milevik.carsharing.damages.glide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.common.ui.base.ViewBindingBaseFragment
import es.milevik.carsharing.databinding.GlideVehiclePhotosFragmentBinding
import es.milevik.carsharing.model.VehicleType

class VehiclePhotosFragment : ViewBindingBaseFragment<GlideVehiclePhotosFragmentBinding>() {

    override val bindingInflater: (LayoutInflater) -> ViewBinding = GlideVehiclePhotosFragmentBinding::inflate


    override fun init() {
        super.init()
        // A missing value, or one that is not a VehicleType, gives null, which is handled like any
        // non-commercial type: default text and hidden trunk entry.
        val type = arguments?.getSerializable(ARG_TYPE) as? VehicleType
        val additionalPhotoName = arguments?.getString(ARG_ADDITIONAL_PHOTO_NAME)

        if (type == VehicleType.COMMERCIAL) {
            binding.explanationTextView.setText(R.string.GL_INSPECTION_PHOTOS_DESCRIPTION_UTILITY)
        }
        binding.trunkPhoto.visibility = if (type == VehicleType.COMMERCIAL) View.VISIBLE else View.GONE
        // A null, empty or whitespace-only name such as "  " hides the additional photo entry.
        if (!additionalPhotoName.isNullOrBlank()) {
            binding.additionalPhoto.visibility = View.VISIBLE
            binding.additionalPhoto.setText(additionalPhotoName)
        } else {
            binding.additionalPhoto.visibility = View.GONE
        }
        binding.continueButton.setOnClickListener { (activity as? GlideDamageReportActivity)?.goToNextState() }
    }

    companion object {

        val TAG: String = VehiclePhotosFragment::class.java.name
        private const val ARG_TYPE = "type"
        private const val ARG_ADDITIONAL_PHOTO_NAME = "additionalPhotoName"

        /**
         * With the defaults, PASSENGER and null, the screen shows the default text and hides both
         * the trunk and the additional photo entries.
         */
        fun newInstance(type: VehicleType = VehicleType.PASSENGER, additionalPhotoName: String? = null) = VehiclePhotosFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_TYPE, type)
                putString(ARG_ADDITIONAL_PHOTO_NAME, additionalPhotoName)
            }
        }
    }
}

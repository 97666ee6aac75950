/*
 * Shows the vehicle photos already taken so the user can review them, with one preview slot per
 * side, and lets the user retake any photo or continue. newInstance puts the photo set and an
 * optional name for the extra photo into the arguments. init reads the set into a field, calls
 * setupPicturePreview for each side photo, and wires continue to the host
 * GlideDamageReportActivity. setupPicturePreview maps each side type to its slot and hides the
 * slot when there is no local file. Otherwise it loads the image, sets the caption and sends a
 * retake request for that side to takePhotos.
 */
package es.milevik.carsharing.damages.glide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.common.extensions.loadFile
import es.milevik.carsharing.common.ui.base.ViewBindingBaseFragment
import es.milevik.carsharing.data.network.api.glide.model.damagereport.GlideVehicleInspectionReportPhotos
import es.milevik.carsharing.data.network.api.glide.model.damagereport.VehicleSidePhoto
import es.milevik.carsharing.data.network.api.glide.model.damagereport.VehicleSideType
import es.milevik.carsharing.databinding.GlideVehiclePhotosPreviewFragmentBinding

class VehiclePhotosPreviewFragment : ViewBindingBaseFragment<GlideVehiclePhotosPreviewFragmentBinding>() {

    private var vehicleInspectionReportPhotos: GlideVehicleInspectionReportPhotos? = null
    override val bindingInflater: (LayoutInflater) -> ViewBinding =
        GlideVehiclePhotosPreviewFragmentBinding::inflate


    override fun init() {
        super.init()
        vehicleInspectionReportPhotos =
            arguments?.getParcelable(ARG_VEHICLE_REPORT_PHOTOS)
        // A null set or null list sets up no slot, and slots with no matching side photo keep the
        // state given in the layout.
        vehicleInspectionReportPhotos?.sidePhotos?.forEach {
            setupPicturePreview(it)
        }
        binding.continueButton.setOnClickListener { (activity as? GlideDamageReportActivity)?.goToNextState() }
    }

    private fun setupPicturePreview(vehicleSidePhoto: VehicleSidePhoto) {
        // The when is used as a value without an else, so any new VehicleSideType needs its own
        // branch here.
        val pictureLayout = when (vehicleSidePhoto.type) {
            VehicleSideType.FRONT_LEFT -> binding.frontLeftPhoto
            VehicleSideType.FRONT_RIGHT -> binding.frontRightPhoto
            VehicleSideType.BACK_RIGHT -> binding.backRightPhoto
            VehicleSideType.BACK_LEFT -> binding.backLeftPhoto
            VehicleSideType.TRUNK -> binding.trunkPhoto
            VehicleSideType.OTHER -> binding.additionalPhoto
        }

        // A null or blank path hides the slot and skips the image, caption and retake setup.
        if (vehicleSidePhoto.localFilePath.isNullOrBlank()) {
            pictureLayout.root.visibility = View.GONE
            return
        }
        pictureLayout.root.visibility = View.VISIBLE
        pictureLayout.vehicleSidePhoto.loadFile(vehicleSidePhoto.localFilePath)
        if (vehicleSidePhoto.type == VehicleSideType.OTHER) {
            // The OTHER caption comes from the separate argument, not from photoName, and is empty
            // text when that argument is absent.
            pictureLayout.photoDescription.text = arguments?.getString(ARG_ADDITIONAL_PHOTO_NAME) ?: ""
        } else {
            pictureLayout.photoDescription.text = vehicleSidePhoto.photoName(context)
        }
        // The click passes this photo's own side type, so takePhotos receives the side shown in
        // this slot.
        pictureLayout.retakePhoto.setOnClickListener {
            (activity as? GlideDamageReportActivity)?.takePhotos(vehicleSidePhoto.type)
        }
    }

    companion object {

        val TAG: String = VehiclePhotosPreviewFragment::class.java.name
        private const val ARG_VEHICLE_REPORT_PHOTOS = "vehicleReportPhotos"
        private const val ARG_ADDITIONAL_PHOTO_NAME = "additionalPhotoName"

        fun newInstance(vehicleInspectionReportPhotos: GlideVehicleInspectionReportPhotos?, additionalPhotoName: String? = null) =
            VehiclePhotosPreviewFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_VEHICLE_REPORT_PHOTOS, vehicleInspectionReportPhotos)
                    putString(ARG_ADDITIONAL_PHOTO_NAME, additionalPhotoName)
                }
            }
    }
}

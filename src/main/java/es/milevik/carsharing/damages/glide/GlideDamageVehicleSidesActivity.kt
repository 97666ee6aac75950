/*
 * Walks the camera through a list of vehicle sides, one photo each, and returns the collected
 * photos. init builds the side list from the intent. Each shutter press saves a picture to the
 * cache, records it for the current side and then moves on. Photos passed in are kept, so sides
 * not retaken keep their earlier photo. The camera runs only between onStart and onStop.
 */
package es.milevik.carsharing.damages.glide

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.common.ui.base.BaseCameraActivity
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking
import es.milevik.carsharing.data.network.api.glide.model.damagereport.GlideVehicleInspectionReportPhotos
import es.milevik.carsharing.data.network.api.glide.model.damagereport.VehicleSidePhoto
import es.milevik.carsharing.data.network.api.glide.model.damagereport.VehicleSideType
import es.milevik.carsharing.databinding.GlideDamageVehicleSidesActivityBinding
import es.milevik.carsharing.model.VehicleType
import io.fotoapparat.Fotoapparat
import java.io.File

/**
 * Takes the inspection photos of the vehicle, one side after the other: the four corners, the
 * trunk of commercial vehicles and the additional photo when the booking asks for one. Opened for
 * one side, it takes only that one. Returns the photos under "vehiclePhotos".
 */
class GlideDamageVehicleSidesActivity : BaseCameraActivity<GlideDamageVehicleSidesActivityBinding>() {

    override val bindingInflater: (LayoutInflater) -> ViewBinding = GlideDamageVehicleSidesActivityBinding::inflate

    private lateinit var fotoapparat: Fotoapparat
    private lateinit var photos: GlideVehicleInspectionReportPhotos
    private lateinit var sides: List<VehicleSideType>
    /**
     * Index into sides of the side being shot. It only grows, and the photo at the last index ends
     * the screen.
     */
    private var sideIndex = 0

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        val booking = intent.getParcelableExtra<GlideBooking>(EXTRA_BOOKING)
        photos = intent.getParcelableExtra(EXTRA_VEHICLE_PHOTOS) ?: GlideVehicleInspectionReportPhotos()
        val side = intent.getSerializableExtra(EXTRA_VEHICLE_SIDE_TYPE) as? VehicleSideType
        // A single requested side wins. Otherwise the four corners come in a fixed order, plus
        // trunk and other when their conditions hold, and listOfNotNull drops the rest. Example: a
        // commercial vehicle with no additional-photo field gives five sides; a missing booking
        // gives only the corners.
        sides = if (side != null) listOf(side) else listOfNotNull(
            VehicleSideType.FRONT_LEFT,
            VehicleSideType.FRONT_RIGHT,
            VehicleSideType.BACK_RIGHT,
            VehicleSideType.BACK_LEFT,
            VehicleSideType.TRUNK.takeIf { booking?.vehicle?.type == VehicleType.COMMERCIAL },
            VehicleSideType.OTHER.takeIf { !booking?.allowedActions?.fieldNameVehicleInspectionAdditionalPhoto.isNullOrBlank() }
        )
        fotoapparat = Fotoapparat(this, binding.cameraView, binding.focusView)
        binding.btnCamera.setOnClickListener { takePicture() }
        showSide()
    }

    override fun onStart() {
        super.onStart()
        fotoapparat.start()
    }

    override fun onStop() {
        fotoapparat.stop()
        super.onStop()
    }

    private fun showSide() {
        val side = sides[sideIndex]
        // Progress label, e.g. 2/5 on the second of five sides.
        binding.tvVehicleSideNumber.text = "${sideIndex + 1}/${sides.size}"
        binding.tvVehicleSideName.text = VehicleSidePhoto(side).photoName(this)
    }

    private fun takePicture() {
        // Off until the save result arrives, so a second press cannot shoot the same side twice.
        binding.btnCamera.isEnabled = false
        val side = sides[sideIndex]
        // The timestamp keeps retakes of one side from overwriting each other in the cache.
        val file = File(cacheDir, "vehicle_${side.name.lowercase()}_${System.currentTimeMillis()}.jpg")
        fotoapparat.takePicture().saveToFile(file).whenAvailable { saved ->
            binding.btnCamera.isEnabled = true
            // A failed save only re-enables the button and stays on the same side.
            if (saved == null) return@whenAvailable
            // A new picture replaces the side's photo, so it is uploaded again.
            photos.setSidePhoto(VehicleSidePhoto(side, null, file.absolutePath))
            if (sideIndex < sides.lastIndex) {
                sideIndex++
                showSide()
            } else {
                // After the last side, the photos go back under the same key they arrived on.
                setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_VEHICLE_PHOTOS, photos as Parcelable))
                finish()
            }
        }
    }

    companion object {
        const val EXTRA_BOOKING = "booking"
        const val EXTRA_VEHICLE_PHOTOS = "vehiclePhotos"
        const val EXTRA_VEHICLE_SIDE_TYPE = "vehicleSideType"
        const val EXTRA_IS_START_BOOKING_REPORT = "isStartBookingReport"
    }
}

/*
 * Shows a camera preview and, on the button tap, saves one photo into the cache directory and
 * finishes with RESULT_OK. The camera is started in onStart and stopped in onStop, so it runs only
 * while the screen is visible.
 */
package es.milevik.carsharing.common.camera

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.common.ui.base.BaseCameraActivity
import es.milevik.carsharing.data.network.api.bff.model.Field
import es.milevik.carsharing.databinding.TakePictureActivityBinding
import io.fotoapparat.Fotoapparat
import java.io.File

/**
 * Takes one picture and returns its file. Opened for a profile photo field (extra "field"), it
 * returns the field with its filePath set; opened for a damage, it returns the path under
 * "damageReportFilePath".
 */
class TakePictureActivity : BaseCameraActivity<TakePictureActivityBinding>() {

    override val bindingInflater: (LayoutInflater) -> ViewBinding = TakePictureActivityBinding::inflate

    /**
     * Set in init; onStart, onStop and takePicture all rely on it being set.
     */
    private lateinit var fotoapparat: Fotoapparat

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        fotoapparat = Fotoapparat(this, binding.cameraView, binding.focusView)
        binding.btnCamera.setOnClickListener { takePicture() }
    }

    override fun onStart() {
        super.onStart()
        fotoapparat.start()
    }

    override fun onStop() {
        fotoapparat.stop()
        super.onStop()
    }

    private fun takePicture() {
        // Disabled until the save result arrives, so repeated taps cannot start overlapping
        // captures.
        binding.btnCamera.isEnabled = false
        // Named by the current time in milliseconds, so successive photos get distinct files.
        val file = File(cacheDir, "photo_${System.currentTimeMillis()}.jpg")
        fotoapparat.takePicture().saveToFile(file).whenAvailable { saved ->
            binding.btnCamera.isEnabled = true
            // A failed save leaves the screen open, with the button enabled again for another try.
            if (saved == null) return@whenAvailable
            val field = intent.getParcelableExtra<Field>(EXTRA_FIELD)
            val data = if (field != null) {
                field.filePath = file.absolutePath
                // The cast picks the Parcelable overload of putExtra for the field, which now
                // carries the file path.
                Intent().putExtra(EXTRA_FIELD, field as Parcelable)
            } else {
                Intent().putExtra(EXTRA_DAMAGE_FILE_PATH, file.absolutePath)
            }
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    companion object {
        const val EXTRA_FIELD = "field"
        const val EXTRA_DAMAGE_FILE_PATH = "damageReportFilePath"
    }
}

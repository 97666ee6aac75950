package es.milevik.carsharing.profile.customfields

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.network.api.bff.model.Field
import java.io.File
import java.io.FileOutputStream

/**
 * Takes a picture for a file field: the picture is saved in app storage and the field comes back
 * under "field" with its filePath set. Without a picture the screen closes with RESULT_CANCELED.
 */
class TakePhotoActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_FIELD = "field"
        private const val TAG = "TakePhotoActivity"
    }

    private val takePicture = registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        val field = intent.getParcelableExtra<Field>(EXTRA_FIELD)
        if (bitmap == null || field == null) {
            setResult(Activity.RESULT_CANCELED)
        } else {
            field.filePath = save(bitmap).absolutePath
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_FIELD, field))
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        try {
            takePicture.launch(null)
        } catch (e: ActivityNotFoundException) {
            Logger.e(TAG, "No camera app", e)
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    private fun save(bitmap: Bitmap): File {
        val file = File(filesDir, "field_${System.currentTimeMillis()}.jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file
    }
}

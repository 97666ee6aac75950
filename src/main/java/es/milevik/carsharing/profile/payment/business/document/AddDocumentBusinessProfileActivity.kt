/*
 * Runs a capture-then-confirm flow on CameraX. After the permission check, startCamera binds a
 * back-camera preview and an ImageCapture, which is kept in imageCapture for the flash toggle and
 * the shutter. takePhoto saves a JPEG in the cache dir and shows it in the preview container;
 * repeat deletes it and returns to the live preview, and continue uploads it. photoFile links
 * these steps, and upload does nothing until a photo is saved. A successful upload returns the URL
 * as the result and finishes; every failure is logged and shows a generic error alert.
 */
package es.milevik.carsharing.profile.payment.business.document

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.lifecycle.awaitInstance
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.ui.base.BaseCameraActivity
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.databinding.AddDocumentBusinessProfileActivityBinding
import java.io.File
import kotlinx.coroutines.launch

/**
 * Takes a photo of the company document for a new business profile and uploads it. The caller
 * (request code 802) gets the uploaded image's URL in the "result" extra with RESULT_OK.
 */
class AddDocumentBusinessProfileActivity : BaseCameraActivity<AddDocumentBusinessProfileActivityBinding>() {

    companion object {
        private const val TAG = "AddDocumentBusinessProfileActivity"
        private const val DOCUMENT_FOLDER = "BUSINESS_PROFILE"
    }

    override val bindingInflater: (LayoutInflater) -> ViewBinding = AddDocumentBusinessProfileActivityBinding::inflate

    /**
     * Null until startCamera binds it, so flash and shutter taps before the camera is ready do
     * nothing.
     */
    private var imageCapture: ImageCapture? = null
    /**
     * Holds the last saved photo; showCamera clears it, and uploadPhoto needs it set.
     */
    private var photoFile: File? = null

    override fun init(savedInstanceState: Bundle?) {
        // The preview container starts hidden so that the live camera shows first.
        binding.pictureImagePreviewContainer.visibility = View.GONE
        binding.backBtn.setOnClickListener { finish() }
        binding.flash.setOnClickListener { toggleFlash() }
        binding.fabSignUpValidationNext.setOnClickListener { takePhoto() }
        binding.repeatPhotoBtn.setOnClickListener { showCamera() }
        binding.continueButton.setOnClickListener { uploadPhoto() }
        // Without the permission the camera never starts, imageCapture stays null and the shutter
        // does nothing.
        checkCameraAndStoragePermission { granted ->
            if (granted) startCamera()
        }
    }

    private fun startCamera() = lifecycleScope.launch {
        try {
            val cameraProvider = ProcessCameraProvider.awaitInstance(this@AddDocumentBusinessProfileActivity)
            val preview = Preview.Builder().build().also {
                it.setSurfaceProvider(binding.pictureImagePreview.surfaceProvider)
            }
            val capture = ImageCapture.Builder().build()
            imageCapture = capture
            // Clearing earlier use cases keeps a second start from binding the camera twice.
            cameraProvider.unbindAll()
            cameraProvider.bindToLifecycle(this@AddDocumentBusinessProfileActivity, CameraSelector.DEFAULT_BACK_CAMERA, preview, capture)
        } catch (e: Exception) {
            Logger.e(TAG, "Camera could not start: ${e.message}", e)
            showErrorPopup(R.string.GENERIC_ERROR)
        }
    }

    private fun toggleFlash() {
        val capture = imageCapture ?: return
        // Any mode other than on counts as off, so a tap from off or auto turns the flash on, and
        // a tap from on turns it off.
        val flashOn = capture.flashMode != ImageCapture.FLASH_MODE_ON
        capture.flashMode = if (flashOn) ImageCapture.FLASH_MODE_ON else ImageCapture.FLASH_MODE_OFF
        // A dimmed icon at 0.5 marks flash off, and full opacity marks it on.
        binding.flash.alpha = if (flashOn) 1f else 0.5f
    }

    private fun takePhoto() {
        val capture = imageCapture ?: return
        // The millisecond timestamp gives each capture its own file name.
        val file = File(cacheDir, "business_document_${System.currentTimeMillis()}.jpg")
        val options = ImageCapture.OutputFileOptions.Builder(file).build()
        // Disabled until a callback arrives, so a second tap cannot start another capture in the
        // meantime.
        binding.fabSignUpValidationNext.isEnabled = false
        // The main executor lets the callbacks update views directly.
        capture.takePicture(options, ContextCompat.getMainExecutor(this), object : ImageCapture.OnImageSavedCallback {
            override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                // photoFile is set only on success, so a failed capture leaves the previous state
                // unchanged.
                photoFile = file
                binding.fabSignUpValidationNext.isEnabled = true
                binding.pictureImagePreviewImage.setImageURI(Uri.fromFile(file))
                binding.pictureImagePreviewContainer.visibility = View.VISIBLE
            }

            override fun onError(exception: ImageCaptureException) {
                Logger.e(TAG, "Photo failed: ${exception.message}", exception)
                binding.fabSignUpValidationNext.isEnabled = true
                showErrorPopup(R.string.GENERIC_ERROR)
            }
        })
    }

    private fun showCamera() {
        // A retake gets a new file name, so the old photo is deleted from the cache here.
        photoFile?.delete()
        photoFile = null
        binding.pictureImagePreviewContainer.visibility = View.GONE
    }

    private fun uploadPhoto() {
        val file = photoFile ?: return
        lifecycleScope.launch {
            setLoading(true)
            try {
                // The upload name joins the current time in milliseconds with the customer code.
                val name = "${System.currentTimeMillis()}${Injector.localStorageManager.customer.code}"
                val url = Injector.remoteStorageManager.uploadImage(file, name, DOCUMENT_FOLDER)
                setLoading(false)
                // The caller reads the uploaded image's URL from the 'result' extra.
                setResult(Activity.RESULT_OK, Intent().putExtra("result", url))
                finish()
            } catch (e: Exception) {
                Logger.e(TAG, "Upload failed: ${e.message}", e)
                showErrorPopup(R.string.GENERIC_ERROR)
            }
        }
    }

    private fun showErrorPopup(messageId: Int) {
        // Clears loading first, so the failure paths that call this need not do it themselves.
        setLoading(false)
        DialogFactory.showAlertDialog(
            this,
            message = getString(messageId),
            positiveButtonText = getString(R.string.ACCEPT)
        )
    }
}

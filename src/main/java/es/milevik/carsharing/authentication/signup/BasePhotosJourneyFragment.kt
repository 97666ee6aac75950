/*
 * Runs one capture step of the sign-up document journey. capturePhoto opens
 * DocumentCaptureActivity for the step held in the shared view model, and onPhotoCaptured stores
 * the returned image URIs and moves the step on. Every step fragment reads and writes the same
 * activity-scoped SharedViewModel, so step, repeat flag, country code and captured URIs outlive
 * the fragment showing them. A subclass that needs a type other than the default "card" calls
 * setDocumentType before capturePhoto, because the type travels as an intent extra.
 */
package es.milevik.carsharing.authentication.signup

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import es.milevik.carsharing.usecases.authentication.LoginUseCase
import kotlinx.coroutines.launch

/**
 * A step of the document journey. The steps share the host activity's SharedViewModel; each one
 * captures its document in DocumentCaptureActivity, keeps the captured images and moves the journey
 * on: identity document, driving licence, preview, selfie.
 */
abstract class BasePhotosJourneyFragment : Fragment() {

    /**
     * Lazy, so the activity is only required on first use, after attachment; scoping to
     * requireActivity gives every step fragment the same instance.
     */
    protected val sharedViewModel: SharedViewModel by lazy {
        ViewModelProvider(requireActivity()).get(SharedViewModel::class.java)
    }

    /**
     * "card" or "paper", as chosen for the document of the current step.
     */
    private var documentType = "card"

    /**
     * Registered at construction, as the activity result API requires before the fragment starts;
     * a cancelled or failed capture leaves the view model untouched.
     */
    private val captureLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) onPhotoCaptured(result.data)
        }

    protected fun setDocumentType(type: String) {
        documentType = type
    }

    protected fun capturePhoto() {
        // Without a current step there is nothing to capture, so the call does nothing; for step
        // IDENTIFICATION the "document" extra is "IDENTIFICATION".
        val step = sharedViewModel.step.value ?: return
        captureLauncher.launch(
            Intent(requireContext(), DocumentCaptureActivity::class.java)
                .putExtra("document", step.name)
                .putExtra("documentType", documentType)
                .putExtra("country_code", sharedViewModel.countryCode.value)
        )
    }

    private fun onPhotoCaptured(data: Intent?) {
        // A missing extra leaves its URI null, and the let calls below then keep whatever image
        // was stored before.
        val front = data?.getStringExtra("frontImageUri")?.let { Uri.parse(it) }
        val back = data?.getStringExtra("backImageUri")?.let { Uri.parse(it) }
        // A retaken document goes back to the preview instead of on to the next step.
        val repeat = sharedViewModel.repeat.value == true
        // Cleared before branching so the flag applies to this single capture only.
        sharedViewModel.repeat.value = false
        when (sharedViewModel.step.value) {
            Document.IDENTIFICATION -> {
                front?.let { sharedViewModel.frontId.value = it }
                back?.let { sharedViewModel.backId.value = it }
                sharedViewModel.step.value = if (repeat) Document.PREVIEW else Document.DRIVER_LICENSE
            }
            Document.DRIVER_LICENSE -> {
                front?.let { sharedViewModel.frontDrivingLicense.value = it }
                back?.let { sharedViewModel.backDrivingLicense.value = it }
                // A driving licence always goes on to the preview, retaken or not.
                sharedViewModel.step.value = Document.PREVIEW
            }
            Document.SELFIE -> {
                // Assigned even when null, unlike the document sides above.
                sharedViewModel.selfieData.value = front
                // The journey is over: the sign-up status decides the next screen.
                val activity = requireActivity() as AppCompatActivity
                // Runs in the activity's scope because the activity is the one finished
                // afterwards; finish waits until loginAndRedirect returns.
                activity.lifecycleScope.launch {
                    LoginUseCase().loginAndRedirect(activity)
                    activity.finish()
                }
            }
            else -> {}
        }
    }
}

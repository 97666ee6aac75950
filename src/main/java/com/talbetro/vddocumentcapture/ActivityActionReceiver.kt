/*
 * Relays local broadcasts from the capture fragments and the document check to the owning
 * DocumentCaptureActivity2, choosing the action by the intent's action string. Validation results,
 * captured images, camera failures and finish requests become calls on that activity. FORCE_STOP
 * closes the activity. The time-without-capture event is sent on again under the
 * classification-activity action, which DocumentCaptureReceiver passes to the delegate.
 */
package com.talbetro.vddocumentcapture

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.talbetro.vddocumentcapture.other.VDEnums

/**
 * Broadcast receiver related to Activity actions.
 */
internal class ActivityActionReceiver(private val activity: DocumentCaptureActivity2) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Any action not listed below is ignored.
        when (intent.action) {
            "com.zenratro.documentCapture.checkDocument.documentValidated" -> {
                // When the extra is missing, the document counts as validated, because the default
                // is true.
                val success = intent.getBooleanExtra("com.zenratro.documentCapture.checkDocument.documentValidated", true)
                activity.onDocumentValidated(success)
            }
            // VDDocumentCapture.stop sends this action just before it calls finishSdk, so the
            // activity closes while the session is being torn down.
            VDDocumentCapture.FORCE_STOP -> {
                activity.finish()
            }
            "com.zenratro.documentCapture.documentFragment.imageCaptured" -> {
                val image = intent.getStringExtra("com.zenratro.documentCapture.documentFragment.imageCaptured.path") ?: ""
                val captureType = intent.getSerializableExtra("com.zenratro.documentCapture.documentFragment.imageCaptured.type") as VDEnums.VDCaptureType
                val documentIds = intent.getStringArrayListExtra("com.zenratro.documentCapture.documentFragment.imageCaptured.documents") ?: arrayListOf()
                val isBlurry = intent.getBooleanExtra("com.zenratro.documentCapture.documentFragment.imageCaptured.blurry", false)
                val hasBrights = intent.getBooleanExtra("com.zenratro.documentCapture.documentFragment.imageCaptured.hasBrights", false)
                val isCut = intent.getBooleanExtra("com.zenratro.documentCapture.documentFragment.imageCaptured.cut", false)
                DocumentCaptureActivity2.onImageCaptured(activity, image, captureType, documentIds, isBlurry, hasBrights, isCut)
            }
            "com.zenratro.documentCapture.documentFragment.cameraFailure" -> {
                // A camera failure takes the same path as a finishFragment request whose status is
                // false, so it ends as unsuccessful.
                activity.finishFromFragment(false)
            }
            "com.zenratro.documentCapture.documentFragment.finishFragment" -> {
                // A missing extra gives false, which is an unsuccessful finish.
                val status = intent.getBooleanExtra("com.zenratro.documentCapture.documentFragment.finishFragment", false)
                activity.finishFromFragment(status)
            }
            "com.zenratro.documentCapture.documentFragment.timeWithoutCapture" -> {
                // When the seconds extra is absent, the activity's own timeoutSeconds is used
                // instead.
                val timeInSeconds = intent.getIntExtra("com.zenratro.documentCapture.documentFragment.timeWithoutCapture.seconds", activity.timeoutSeconds)
                val vdCaptureType = intent.getSerializableExtra("com.zenratro.documentCapture.documentClassificationActivity.timeWithoutCapture.type") as? VDEnums.VDCaptureType
                // A passport obverse without flash is reported as a plain obverse without flash.
                // Every other type passes through unchanged, including null, which the safe cast
                // gives when the extra is missing or has another type.
                val correctedType = if (vdCaptureType == VDEnums.VDCaptureType.VD_OBVERSE_PASSPORT_WITHOUT_FLASH) {
                    VDEnums.VDCaptureType.VD_OBVERSE_WITHOUT_FLASH
                } else {
                    vdCaptureType
                }
                // DocumentCaptureReceiver handles this re-broadcast action and passes the seconds
                // and type to the delegate's VDTimeWithoutPhotoTaken.
                activity.broadcastIntent(
                    Intent("com.zenratro.documentCapture.documentClassificationActivity.timeWithoutCapture")
                        .putExtra("com.zenratro.documentCapture.documentClassificationActivity.timeWithoutCapture.seconds", timeInSeconds)
                        .putExtra("com.zenratro.documentCapture.documentClassificationActivity.timeWithoutCapture.type", correctedType)
                )
            }
        }
    }
}

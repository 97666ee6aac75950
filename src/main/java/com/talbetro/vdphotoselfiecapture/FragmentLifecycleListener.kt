/*
 * Drives a SelfieCaptureFragment's resources through its lifecycle by setting the owner's fields
 * from adapter callbacks. Before creation it builds the orientation checker, the display size, the
 * face detector factory and the object detector, and on creation it reads the configuration.
 * Resume resets the smile and view state and enables analysis last. Pause disables analysis first
 * and then releases the sensors and the background handler, and destroy finishes both detectors.
 * Resume depends on the orientation checker built before creation, which it reads with !!.
 */
package com.talbetro.vdphotoselfiecapture

import android.content.Context
import android.hardware.SensorManager
import android.os.Bundle
import com.zenratro.detect.obj.face.DefaultFaceDetectorFactory
import com.zenratro.di.CommonLibraryDepInjector
import com.zenratro.fragment.DasFragment
import com.zenratro.fragment.FragmentLifecycleAdapter
import com.zenratro.logger.Logger
import com.zenratro.logger.VDLogger
import com.zenratro.util.AppUtil

/**
 * Each callback works on this owner and ignores its own fragment argument.
 */
internal class FragmentLifecycleListener(private val owner: SelfieCaptureFragment) :
    FragmentLifecycleAdapter() {

    override fun onBeforeCreated(fragment: DasFragment<*, *>, savedState: Bundle?) {
        val context: Context? = owner.context
        owner.orientationChecker = OrientationChecker(
            owner.requireActivity().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        )
        owner.displaySize = owner.getDisplaySize()
        owner.faceDetectorFactory = DefaultFaceDetectorFactory(
            context,
            synchronized(owner) {
                if (owner.blockingResourcesDatabase == null) {
                    owner.blockingResourcesDatabase =
                        CommonLibraryDepInjector.getBlockingResourcesDatabase(owner.requireContext())
                }
                owner.blockingResourcesDatabase
            }
        )

        // Initialize the object detector
        owner.faceDetectorFactory!!.createImageFaceAnalyzer(context).also { owner.objectDetector = it }.initialize()
    }

    override fun onCreated(fragment: DasFragment<*, *>, savedState: Bundle?) {
        owner.readConfiguration()
    }

    /**
     * Each detector is finished and then nulled, so a repeated call skips it.
     */
    override fun onDestroyed(fragment: DasFragment<*, *>) {
        owner.faceDetector?.let {
            it.finish()
            owner.faceDetector = null
        }
        owner.objectDetector?.let {
            it.finish()
            owner.objectDetector = null
        }
        owner.okSound = null
    }

    override fun onPaused(fragment: DasFragment<*, *>) {
        // Clearing these flags first stops analysis before the orientation listener and background
        // handler are torn down.
        owner.analysisEnabled.set(false)
        owner.previewReady.set(false)
        owner.detectorReady.set(false)
        // Unregisters only under the same flag that resume uses to decide whether to register.
        if (owner.orientationCheckEnabled) {
            owner.orientationChecker!!.unregister()

            owner.orientationChecker!!.removeOrientationListener(owner.orientationResultCallback)
        }
        owner.endChallengeVideoCapture(null, false)
        owner.setState(CaptureStep.SELFIE_CAMERA_RELEASED)
        VDLogger.log(
            Logger.Tag.ON_PAUSE,
            "On paused called in: %s",
            SelfieCaptureFragment.TAG
        )
        owner.guideController = AppUtil.dismiss(owner.guideController)
        if (owner.analysisEnabled.get()) {
            owner.runOnUiThread(com.talbetro.vdphotoselfiecapture.RectangleUpdateTask(owner, null))
        }
        owner.backgroundHandler.stop()
    }

    override fun onResumed(fragment: DasFragment<*, *>) {
        // Smile tracking restarts on every resume: the smoothed and last scores from 0, the
        // highest seen from -100 and the lowest seen from 100, so the first score sets both.
        owner.resetChallengeActions()
        owner.resetViewState()
        owner.takePictureDone = false
        owner.lastSmileTimeMillis.set(0)
        owner.setSmoothedSmile(0.0)
        owner.setSmileMax(-100.0)
        owner.setSmileMin(100.0)
        owner.setSmileRequest(SmileRequest.SELFIE_SMILING_REQUEST)
        owner.setSmileScore(0.0)
        owner.backgroundHandler.start()
        VDLogger.log(
            Logger.Tag.ON_RESUME,
            "On resume called in: %s",
            SelfieCaptureFragment.TAG
        )
        // The check stays on only with orientation sensors present and smartSelfie true. For
        // example, sensors present with smartSelfie false gives false.
        owner.orientationCheckEnabled = true
        if (!owner.orientationChecker!!.hasSensors) {
            owner.orientationCheckEnabled = false
        }
        owner.orientationCheckEnabled = owner.smartSelfie && owner.orientationCheckEnabled
        // Each overlay flag stays true only when its allowed flag is true, so a disallowed overlay
        // is switched off on every resume.
        owner.overlayVisible = owner.overlayVisibleAllowed && owner.overlayVisible
        owner.overlayEnabled = owner.overlayEnabledAllowed && owner.overlayEnabled
        // Smile and challenge processors are rebuilt on each resume, and only when selfieAlive is
        // set.
        if (owner.selfieAlive) {
            owner.smileProcessor = SmileProcessor(owner)
            owner.challengeProcessor = ChallengeProcessor(owner)
        }
        if (owner.orientationCheckEnabled) {
            // Register orientation checker and listener
            owner.orientationChecker!!.addOrientationListener(owner.orientationResultCallback)
            owner.orientationChecker!!.register()
        }
        // Readiness and analysis are enabled only after every field above has been set.
        owner.previewReady.set(true)
        owner.analysisEnabled.set(true)
    }
}

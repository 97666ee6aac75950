/*
 * Keeps the shared UIState pointed at the window of the most recently resumed activity and reports
 * that window to the trackers and interceptors. onActivityCreated records whether the activity is
 * being restored from saved state. onActivityResumed updates UIState and calls trackActivity once
 * the decor view has a size. trackActivity reports a resolution change for a restored activity, or
 * a new display view otherwise, and then clears the flag. Start, pause and stop are forwarded to
 * the lifecycle tracker, and any tracker that is null is skipped.
 */
package com.dynatrace.android.sessionreplay.tracking.listeners

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.Surface
import android.view.ViewTreeObserver
import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.tracking.interceptors.InterceptorFactory
import com.dynatrace.android.sessionreplay.tracking.interceptors.KeyboardInterceptor
import com.dynatrace.android.sessionreplay.tracking.model.UIView
import com.dynatrace.android.sessionreplay.tracking.trackers.TrackerFactory
import com.dynatrace.android.sessionreplay.tracking.utils.getRootView
import com.dynatrace.android.sessionreplay.tracking.utils.getScreenRotation

internal class ApplicationCallback(
    private val trackerFactory: TrackerFactory,
    private val uiState: UIState,
    private val interceptorFactory: InterceptorFactory,
) : Application.ActivityLifecycleCallbacks {
    /**
     * Set by onActivityCreated and cleared by trackActivity, so one create decides how the next
     * trackActivity call reports.
     */
    private var activityRecreating: Boolean = false
    private val keyboardInterceptor: KeyboardInterceptor = interceptorFactory.keyboardInterceptor

    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?,
    ) {
        // A non-null bundle means the activity is being restored, for example after a
        // configuration change, so the next trackActivity reports a resolution change instead of a
        // new display view.
        activityRecreating = savedInstanceState != null
    }

    override fun onActivityStarted(activity: Activity) {
        DTLogger.info("Activity $activity Started")
        trackerFactory.lifecycleTracker?.onActivityStarted(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        DTLogger.info("Activity $activity Resumed")
        val activityDecorView = activity.window.decorView
        val currentActivityName = activity::class.java.simpleName

        val uiView =
            UIView(
                rootView = activityDecorView,
                window = activity.window,
            )

        // Updated before the size check, so UIState points at the new window even while tracking
        // waits for layout.
        with(uiState) {
            this.currentView = uiView
            this.currentActivityName = currentActivityName
        }

        // Both sizes must be zero to defer tracking; a decor view with only one zero dimension is
        // tracked at once.
        if (activityDecorView.width == 0 && activityDecorView.height == 0) {
            // If dimensions (width and height) for decorView are zero, it indicates that dimensions are not yet available.
            activityDecorView.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // The listener removes itself first so it runs once; otherwise every later
                        // layout pass would call trackActivity again.
                        activityDecorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        trackActivity(activity)
                    }
                },
            )
        } else {
            trackActivity(activity)
        }
        // The interceptors are attached right away, whether or not tracking was deferred to the
        // first layout.
        val rootView = activity.getRootView()
        interceptorFactory.viewInterceptor.interceptView(rootView)
        keyboardInterceptor.intercept(rootView, activityDecorView, activity.window)
    }

    override fun onActivityPaused(activity: Activity) {
        DTLogger.info("Activity $activity Paused")
        trackerFactory.lifecycleTracker?.onActivityPaused(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        DTLogger.info("Activity $activity Stopped")
        trackerFactory.lifecycleTracker?.onActivityStopped(activity)
    }

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle,
    ) {
        DTLogger.info("Activity $activity SaveInstanceState")
    }

    override fun onActivityDestroyed(activity: Activity) {
        DTLogger.info("Activity $activity Destroyed")
        val currentActivityName = activity::class.java.simpleName

        // Matching is by simple class name, not by instance: destroying an activity of a different
        // class after a newer one resumed leaves UIState untouched.
        if (uiState.currentActivityName == currentActivityName) {
            uiState.currentView = null
            uiState.currentActivityName = null
        }
    }

    /**
     * Builds its own UIView from the window at call time, so a deferred call sees the decor view's
     * size after layout.
     */
    fun trackActivity(activity: Activity) {
        val uiView =
            UIView(
                rootView = activity.window.decorView,
                window = activity.window,
            )

        // For example, a restored activity whose screen rotation is Surface.ROTATION_90 is
        // reported with orientation 270.
        if (activityRecreating) {
            trackerFactory.resolutionTracker?.trackResolutionChange(
                uiView,
                activity.getScreenRotation().translateOrientation(),
            )
        } else {
            trackerFactory.displayViewTracker?.trackDisplayView(uiView)
        }

        // Cleared after either branch so later resumes of this activity report a display view
        // unless it is created again from saved state.
        activityRecreating = false
    }

    /**
     * Maps a Surface rotation constant to the orientation values below; any other value yields -1.
     */
    private fun Int.translateOrientation(): Int {
        return when (this) {
            Surface.ROTATION_0 -> ORIENTATION_PORTRAIT
            Surface.ROTATION_90 -> ORIENTATION_LANDSCAPE
            Surface.ROTATION_180 -> ORIENTATION_REVERSE_PORTRAIT
            Surface.ROTATION_270 -> ORIENTATION_REVERSE_LANDSCAPE
            else -> -1
        }
    }

    companion object {
        private const val ORIENTATION_PORTRAIT = 0
        /**
         * The 90 and 270 rotations are swapped: ROTATION_90 maps to 270 and ROTATION_270 maps to
         * 90.
         */
        private const val ORIENTATION_LANDSCAPE = 270
        private const val ORIENTATION_REVERSE_PORTRAIT = 180
        private const val ORIENTATION_REVERSE_LANDSCAPE = 90
    }
}

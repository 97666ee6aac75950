/*
 * Sets up Adjust tracking: init builds a config from the app token and an environment, starts the
 * SDK, then registers activity callbacks that forward every resume and pause to Adjust.
 */
package es.milevik.carsharing.common.helpers

import android.app.Activity
import android.app.Application
import android.content.pm.ApplicationInfo
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import es.milevik.carsharing.R
import es.milevik.carsharing.common.observers.SimpleActivityLifecycleCallbacks

object AdjustHelper {
    private const val environment = AdjustConfig.ENVIRONMENT_SANDBOX

    private val lifecycleCallback = object : SimpleActivityLifecycleCallbacks() {
        override fun onActivityResumed(activity: Activity) {
            Adjust.onResume()
        }

        override fun onActivityPaused(activity: Activity) {
            Adjust.onPause()
        }
    }

    fun init(app: Application) {
        try {
            // Builds with the FLAG_DEBUGGABLE bit set report to the sandbox environment, and all
            // others report to production.
            val config = AdjustConfig(
                app,
                app.getString(R.string.adjust_app_token),
                if ((app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) environment
                else AdjustConfig.ENVIRONMENT_PRODUCTION
            )

            Adjust.onCreate(config)

            // If onCreate throws, this registration is skipped, so no resume or pause events are
            // forwarded.
            app.registerActivityLifecycleCallbacks(lifecycleCallback)
        } catch (ignored: Exception) {
            // Tracking setup failures are ignored
        }
    }
}

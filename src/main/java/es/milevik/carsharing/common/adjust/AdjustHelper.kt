/*
 * Sets up the Adjust SDK for the app and reports login and sign-up events to it. init must run
 * before any tracking call. It keeps the application, builds the config from a string-resource
 * token and the fixed environment, and registers lifecycle callbacks that forward every activity
 * resume and pause to the SDK. Tracking calls turn an Event and its parameters into an AdjustEvent
 * and send it.
 */
package es.milevik.carsharing.common.adjust

import android.app.Activity
import android.app.Application
import android.content.Context

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent

import es.milevik.carsharing.R
import es.milevik.carsharing.common.observers.SimpleActivityLifecycleCallbacks
import es.milevik.carsharing.common.utils.Logger

object AdjustHelper {

    private const val TAG = "AdjustHelper"
    private val environment= ADJUST_ENVIRONMENT

    private lateinit var app: Application

    fun init(app: Application) {
        this.app = app
        // Any exception during setup is logged at debug level, with an empty message if it has
        // none, and then swallowed, so init never throws. If Adjust.onCreate fails, the callbacks
        // are not registered.
        try {
            val config =
                AdjustConfig(this.app, app.getString(R.string.adjust_app_token), environment)
            Adjust.onCreate(config)
            app.registerActivityLifecycleCallbacks(lifecycleCallback)
        } catch (e: Exception) {
            Logger.d(TAG, e.message ?: "")
        }
    }

    fun setPushToken(newToken: String, context: Context) {
        Adjust.setPushToken(newToken, context)
    }

    /**
     * Every activity resume and pause in the app is relayed to Adjust, so the SDK sees when the
     * app goes to the foreground or background.
     */
    private val lifecycleCallback = object : SimpleActivityLifecycleCallbacks() {
        override fun onActivityResumed(activity: Activity) {
            Adjust.onResume()
        }

        override fun onActivityPaused(activity: Activity) {
            Adjust.onPause()
        }
    }

    // event

    fun trackLoginEvent(userId: String) {
        // Attaches the user id through Parameter.SessionKey; sign-up below does the same with its
        // own event.
        trackEvent(Event.Login, Parameter.SessionKey(userId))
    }

    fun trackSignUpEvent(userId: String) {
        trackEvent(Event.SignUp, Parameter.SessionKey(userId))
    }

    // private

    private fun trackEvent(event: Event, vararg parameters: Parameter) {
        // Each parameter's key and value become a callback parameter in the given order. With no
        // parameters, the event is sent bare.
        val adjustEvent = AdjustEvent(event.token)
        for (parameter in parameters) {
            adjustEvent.addCallbackParameter(parameter.key, parameter.value)
        }
        Adjust.trackEvent(adjustEvent)
    }

}

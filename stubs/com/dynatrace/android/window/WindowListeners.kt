/*
 * Stand-in for the monitoring agent's window callbacks (not served): wraps the window callback of
 * every created activity so that its touch and key events reach the registered listeners before
 * the activity handles them.
 */
package com.dynatrace.android.window

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.Window

object WindowListeners {
    private val touchListeners = mutableListOf<OnTouchEventListener>()
    private val keyListeners = mutableListOf<OnKeyEventListener>()
    private var installed = false

    @JvmStatic
    fun addOnTouchEventListener(listener: OnTouchEventListener) {
        touchListeners.add(listener)
    }

    @JvmStatic
    fun addOnKeyEventListener(listener: OnKeyEventListener) {
        keyListeners.add(listener)
    }

    @JvmStatic
    fun install(application: Application) {
        if (installed) return
        installed = true
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                val original = activity.window.callback ?: return
                activity.window.callback = ListeningCallback(original)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    private class ListeningCallback(private val original: Window.Callback) : Window.Callback by original {
        override fun dispatchTouchEvent(event: MotionEvent): Boolean {
            touchListeners.forEach { it.onTouchEvent(event) }
            return original.dispatchTouchEvent(event)
        }

        override fun dispatchKeyEvent(event: KeyEvent): Boolean {
            keyListeners.forEach { it.onKeyEvent(event) }
            return original.dispatchKeyEvent(event)
        }
    }
}

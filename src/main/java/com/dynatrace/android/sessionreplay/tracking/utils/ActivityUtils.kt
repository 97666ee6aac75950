/*
 * Helpers that read state from an Activity: its content root, its display rotation and, by
 * reflection on the framework's ActivityThread, the first recorded activity that is not paused.
 * The functions share no state, and only the reflective lookup catches failures.
 */
package com.dynatrace.android.sessionreplay.tracking.utils

import android.app.Activity
import android.os.Build
import android.view.Surface
import android.view.ViewGroup
import java.lang.reflect.Field

/**
 * The !! makes this throw a NullPointerException when no view with android.R.id.content exists.
 */
internal fun Activity.getRootView(): ViewGroup = findViewById<ViewGroup>(android.R.id.content)!!

/**
 * Gets current phone orientation.
 *
 * @return rotation index according to the following mapping:
 *     [Surface.ROTATION_0]
 *     [Surface.ROTATION_90]
 *     [Surface.ROTATION_180]
 *     [Surface.ROTATION_270]
 */
internal fun Activity.getScreenRotation(): Int =
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.rotation
    } else {
        // Activity.display can be null, and the fallback then reports ROTATION_0.
        display?.rotation ?: Surface.ROTATION_0
    }

/**
 * Returns the activity of the first record in mActivities whose private paused flag is false. When
 * several records are unpaused, the map's iteration order decides which one is returned.
 */
internal fun getRunningActivityByReflection(): Activity? {
    try {
        val activityThreadClass: Class<*> = Class.forName("android.app.ActivityThread")
        val getCurrentActivityThread = activityThreadClass.getMethod("currentActivityThread")
        val activityThread = getCurrentActivityThread.invoke(null)
        val activitiesField: Field = activityThreadClass.getDeclaredField("mActivities")

        // This is needed because mActivities is not a public field
        activitiesField.isAccessible = true
        val activities: Map<*, *> = activitiesField[activityThread] as Map<*, *>
        for (activityRecord in activities.values) {
            val activityRecordClass: Class<*> = activityRecord!!.javaClass
            val pausedField: Field = activityRecordClass.getDeclaredField("paused")
            pausedField.isAccessible = true
            if (!pausedField.getBoolean(activityRecord)) {
                val activityField: Field =
                    activityRecordClass.getDeclaredField("activity")
                activityField.isAccessible = true
                return activityField[activityRecord] as Activity
            }
        }
    } catch (e: Exception) {
    }
    // Reached when no record is unpaused or when any reflective step throws, including a null
    // record hitting the !!.
    return null
}

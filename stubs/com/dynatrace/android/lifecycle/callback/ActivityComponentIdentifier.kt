/*
 * Stand-in for the monitoring agent's lifecycle library (not served): tells activities apart by
 * their class name and instance.
 */
package com.dynatrace.android.lifecycle.callback

import android.app.Activity

class ActivityComponentIdentifier {
    fun identify(activity: Activity): String =
        "${activity.javaClass.name}@${System.identityHashCode(activity)}"
}

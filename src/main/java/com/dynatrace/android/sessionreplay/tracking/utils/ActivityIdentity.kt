/*
 * Builds a key for an activity from its class name and its identity hash, which ignores any
 * hashCode the activity overrides.
 */
package com.dynatrace.android.sessionreplay.tracking.utils

import android.app.Activity

/**
 * Tells activities apart by their class name and instance.
 */
internal object ActivityIdentity {
    fun activityInfoPair(activity: Activity): Pair<String, Int> =
        Pair(activity.javaClass.name, System.identityHashCode(activity))
}

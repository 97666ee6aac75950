/*
 * Holds a compile-time constant, set to true, that turns occlusion handling on.
 */
package com.dynatrace.android.sessionreplay.tracking.helpers

object TestingConfig {
    const val OCCLUSION_ENABLED : Boolean = true
}

/*
 * Callback interface with one method, run when the animation finishes.
 */
package com.dynatrace.android.sessionreplay.tracking.interceptors.impl.compound

/**
 * Told when a button's check animation ends.
 */
interface AnimationEnd {
    fun onAnimationEnd()
}

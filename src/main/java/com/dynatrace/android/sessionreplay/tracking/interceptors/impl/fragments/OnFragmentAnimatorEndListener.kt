/*
 * Animator version of that listener; AnimatorListenerAdapter supplies empty callbacks, and a
 * cancelled animator also reaches onAnimationEnd, so the fragment is still tracked.
 */
package com.dynatrace.android.sessionreplay.tracking.interceptors.impl.fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Tracks the fragment when its enter animator ends.
 */
internal class OnFragmentAnimatorEndListener(
    private val fragment: Any,
    private val trackingHandler: (Any) -> Unit,
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        trackingHandler(fragment)
    }
}

/*
 * Animation listener that ignores start and repeat and hands the stored fragment to
 * trackingHandler when the animation ends, so tracking waits until the fragment has finished
 * entering.
 */
package com.dynatrace.android.sessionreplay.tracking.interceptors.impl.fragments

import android.view.animation.Animation

/**
 * Tracks the fragment when its enter animation ends.
 */
internal class OnFragmentAnimationEndListener(
    private val fragment: Any,
    private val trackingHandler: (Any) -> Unit,
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        trackingHandler(fragment)
    }

    override fun onAnimationRepeat(animation: Animation) {}
}

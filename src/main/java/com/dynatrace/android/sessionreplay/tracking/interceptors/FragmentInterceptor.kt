/*
 * Contract for tracking fragments, which are passed as Any so that any fragment class fits.
 * interceptFragmentView records the view a fragment created, and the two animation hooks take the
 * transit, enter flag and nextAnim resource and return the Animation or Animator to run.
 */
package com.dynatrace.android.sessionreplay.tracking.interceptors

import android.animation.Animator
import android.content.Context
import android.view.View
import android.view.animation.Animation

/**
 * Learns the views fragments create and tracks a fragment once it is shown, after its enter
 * animation if it has one.
 */
internal interface FragmentInterceptor<out T> {
    fun interceptFragmentView(fragment: Any, view: View)

    fun interceptOnCreateFragmentAnimation(fragment: Any, transit: Int, enter: Boolean, nextAnim: Int, context: Context): Animation?

    fun interceptOnCreateFragmentAnimator(fragment: Any, transit: Int, enter: Boolean, nextAnim: Int, context: Context): Animator?
}

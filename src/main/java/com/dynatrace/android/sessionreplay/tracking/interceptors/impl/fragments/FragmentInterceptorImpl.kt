/*
 * Reports a fragment's root view and class name to trackingHandler once its enter transition is
 * over and the view has a size. interceptFragmentView must store the view for the fragment first,
 * because tracking looks the view up in the cache and does nothing without it. The two creation
 * hooks load the enter animation or animator themselves and attach a listener that routes to
 * trackFragment. The animator hook tracks at once when there is no usable animator. trackFragment
 * defers to a one-shot global layout listener while the view still measures 0x0.
 */
package com.dynatrace.android.sessionreplay.tracking.interceptors.impl.fragments

import android.animation.Animator
import android.animation.AnimatorInflater
import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import com.dynatrace.android.sessionreplay.tracking.interceptors.FragmentInterceptor
import com.dynatrace.android.sessionreplay.tracking.utils.InterceptionCache

internal class FragmentInterceptorImpl(private val trackingHandler: (viewValue: View, fragmentName: String) -> Unit) :
    FragmentInterceptor<View> {

    private val interceptedFragmentViews = InterceptionCache<Any, View>()

    override fun interceptFragmentView(fragment: Any, view: View) {
        interceptedFragmentViews[fragment] = view
    }

    override fun interceptOnCreateFragmentAnimation(
        fragment: Any,
        transit: Int,
        enter: Boolean,
        nextAnim: Int,
        context: Context
    ): Animation? {
        // Only enter transitions whose resource type is anim are loaded; every other case returns
        // null without tracking.
        return if (nextAnim != 0 &&
            enter &&
            "anim" == context.resources.getResourceTypeName(nextAnim)
        ) {
            try {
                val anim = AnimationUtils.loadAnimation(context, nextAnim)
                anim?.apply {
                    addAnimationListener(this, fragment)
                }
                anim
            } catch (e: RuntimeException) {
                null
            }
        } else {
            null
        }
    }

    override fun interceptOnCreateFragmentAnimator(
        fragment: Any,
        transit: Int,
        enter: Boolean,
        nextAnim: Int,
        context: Context
    ): Animator? {
        return if (nextAnim != 0 && enter) {
            try {
                val anim = AnimatorInflater.loadAnimator(context, nextAnim)
                if (anim != null) {
                    addAnimatorListener(anim, fragment)
                    return anim
                }
            } catch (e: RuntimeException) {
                // fall through and track the fragment without an animator
            }
            // Reached when loading threw or gave null, so the fragment is tracked now instead of
            // after an animator.
            trackFragment(fragment)
            null
        } else {
            // Exit transitions are never tracked; an enter transition with no resource is tracked
            // immediately.
            if (enter) {
                trackFragment(fragment)
            }
            null
        }
    }

    private fun addAnimationListener(animation: Animation, fragment: Any) {
        animation.setAnimationListener(
            OnFragmentAnimationEndListener(fragment,
                trackingHandler = {
                    trackFragment(it)
                }
            )
        )
    }

    private fun addAnimatorListener(animator: Animator, fragment: Any) {
        animator.addListener(
            OnFragmentAnimatorEndListener(fragment,
                trackingHandler = {
                    trackFragment(it)
                }
            )
        )
    }

    /**
     * Tracks the provided fragment
     *
     * @param fragment fragment obj to be tracked
     * @param withAfterMeasure optionally call addOnGlobalLayoutListener for the corresponding view
     * of the fragment if first time it is measured to be 0x0
     */
    fun trackFragment(fragment: Any, withAfterMeasure: Boolean = true) {
        interceptedFragmentViews[fragment]?.let { view ->
            if (view.width > 0 && view.height > 0) {
                // Only the simple class name is sent, so a fragment of class
                // com.example.HomeFragment is reported as HomeFragment.
                trackingHandler.invoke(view, fragment.javaClass.simpleName)
            } else if (withAfterMeasure) {
                view.apply {
                    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            if (measuredWidth > 0 && measuredHeight > 0) {
                                // Removing the listener first makes it trigger tracking only once.
                                // Passing false stops the re-check from registering another
                                // listener if width or height is still 0.
                                viewTreeObserver.removeOnGlobalLayoutListener(this)
                                trackFragment(fragment, withAfterMeasure = false)
                            }
                        }
                    })
                }
            }
        }
    }
}

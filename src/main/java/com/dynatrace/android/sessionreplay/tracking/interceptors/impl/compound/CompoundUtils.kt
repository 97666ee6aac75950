/*
 * Helpers that find an animated vector drawable currently shown by a check box, radio button or
 * switch, and that wait for its animation to end. On API levels below 24 both helpers do nothing,
 * which is why the NewApi lint check is suppressed.
 */
package com.dynatrace.android.sessionreplay.tracking.interceptors.impl.compound

import android.annotation.SuppressLint
import android.graphics.drawable.Animatable2
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.Switch

/**
 * Returns null below API 24, for other button types, when no drawable is set, or when the drawable
 * isn't a StateListDrawable whose current state is an AnimatedVectorDrawable.
 */
@SuppressLint("NewApi")
fun CompoundButton.getCustomButtonDrawable(compoundButton: CompoundButton): AnimatedVectorDrawable? {
    return if (isAndroid24OrGreater()) {
        when (compoundButton) {
            is CheckBox, is RadioButton -> {
                val drawable = compoundButton.buttonDrawable
                drawable?.let {
                    getAnimatedVectorDrawableOrNull(it)
                }
            }
            is Switch -> {
                val drawable = compoundButton.thumbDrawable
                drawable?.let {
                    getAnimatedVectorDrawableOrNull(it)
                }
            }
            else -> null
        }
    } else {
        null
    }
}

/**
 * Only the current frame of a StateListDrawable is checked, so an AnimatedVectorDrawable set
 * directly on the button yields null.
 */
private fun getAnimatedVectorDrawableOrNull(drawable: Drawable): AnimatedVectorDrawable? {
    return when (drawable) {
        is StateListDrawable -> {
            val currentState = drawable.current
            if (currentState is AnimatedVectorDrawable) {
                currentState
            } else {
                null
            }
        }
        else -> null
    }
}

/**
 * Below API 24 nothing is registered and the listener is not called; callers only get here with a
 * drawable from getCustomButtonDrawable, which is null on those versions.
 */
@SuppressLint("NewApi")
fun CompoundButton.registerAnimatedDrawableListener(
    drawable: AnimatedVectorDrawable,
    listener: AnimationEnd,
) {
    if (isAndroid24OrGreater()) {
        drawable.registerAnimationCallback(
            object : Animatable2.AnimationCallback() {
                override fun onAnimationEnd(drawable: Drawable) {
                    // The listener is notified once, after the next animation end of this drawable.
                    super.onAnimationEnd(drawable)
                    (drawable as? Animatable2)?.unregisterAnimationCallback(this)
                    listener.onAnimationEnd()
                }
            },
        )
    }
}

/**
 * VERSION_CODES.N is API level 24.
 */
private fun isAndroid24OrGreater() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

/*
 * Open class with empty bodies for all three AnimationListener callbacks, usable as an anonymous
 * object base from Kotlin or Java.
 */
package es.milevik.carsharing.common.extensions

import android.view.animation.Animation

/**
 * An animation listener that does nothing, so callers override only the events they need.
 */
open class SimpleAnimationListener : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}

/*
 * Extension helpers for views. Two width setters resize a view to the screen width minus a margin
 * by editing and reassigning its layout params. The slide helpers change visibility at the start
 * or end of an animation. The Glide helpers load an image with an optional placeholder. A shortcut
 * sets a left compound drawable. No state is shared; each function acts only on the view it
 * extends.
 */
package es.milevik.carsharing.common.extensions

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.drawerlayout.widget.DrawerLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.navigation.NavigationView
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import java.io.File

/**
 * Sets the width to the screen width in pixels minus getDp of twice the padding; a 1080 screen and
 * a getDp result of 64 give 1016. The layout params must be of type T or the cast throws.
 */
inline fun <reified T : ViewGroup.MarginLayoutParams> View.setWidth(padding: Int) {

    val screen = resources.displayMetrics.widthPixels
    val px = getDp(padding * 2)
    TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_PX,
            (screen - px).toFloat(),
            resources.displayMetrics
    ).apply {
        val params: T =
                this@setWidth.layoutParams as T
        params.width = this.toInt()
        // Reassigning the params makes the view request a layout with the new width; changing the
        // object alone would not.
        this@setWidth.layoutParams = params
    }
}

fun View.slideDown(onAnimationEnd: () -> Unit = {}) {
    val animationDown =
            AnimationUtils.loadAnimation(Injector.appContext, R.anim.slide_down).apply {
                setAnimationListener(object : SimpleAnimationListener() {
                    override fun onAnimationEnd(animation: Animation?) {
                        super.onAnimationEnd(animation)
                        // Hiding the view once the slide ends stops it from snapping back into
                        // place; the caller's callback runs after that.
                        this@slideDown.visibility = View.GONE
                        onAnimationEnd()
                    }
                })
            }
    startAnimation(animationDown)
}

fun View.slideUp(onAnimationEnd: () -> Unit = {}) {
    AnimationUtils.loadAnimation(Injector.appContext, R.anim.slide_up).apply {
        setAnimationListener(object : SimpleAnimationListener() {
            override fun onAnimationStart(animation: Animation?) {
                super.onAnimationStart(animation)
                // The view is made visible at start so the slide-in can be seen.
                this@slideUp.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation?) {
                super.onAnimationEnd(animation)
                onAnimationEnd()
            }
        })
        startAnimation(this)
    }
}

/**
 * A placeholder of 0 means none is applied. Any exception thrown while starting the Glide request
 * is logged and swallowed, so callers never see it.
 */
fun ImageView.loadUrl(url: String? = null, @DrawableRes placeholder: Int = 0) {
    try {
        if (placeholder != 0) {
            Glide.with(this)
                    .load(url)
                    .apply(RequestOptions().placeholder(placeholder))
                    .into(this)
        } else {
            Glide.with(this)
                    .load(url)
                    .into(this)
        }
    } catch (e: Exception) {
        Logger.d("ImageView.loadUrl", e.message ?: "")
        e.printStackTrace()
    }
}

/**
 * Same flow as loadUrl, but loads a local File built from the path.
 */
fun ImageView.loadFile(filePath: String? = null, @DrawableRes placeholder: Int = 0) {
    try {
        if (placeholder != 0) {
            Glide.with(this)
                    .load(File(filePath ?: ""))
                    .apply(RequestOptions().placeholder(placeholder))
                    .into(this)
        } else {
            Glide.with(this)
                    .load(File(filePath ?: ""))
                    .into(this)
        }
    } catch (e: Exception) {
        Logger.d("ImageView.loadFile", e.message ?: "")
        e.printStackTrace()
    }
}

fun TextView.setDrawableLeft(@DrawableRes drawable: Int) {
    setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0)
}

fun NavigationView.setWidth() {
    val screenWidth = resources.displayMetrics.widthPixels
    val typedValue = TypedValue()
    // The margin is the theme's action bar size, or 0 when the attribute does not resolve.
    val statusBarHeight =
            if (context.theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
                TypedValue.complexToDimensionPixelSize(typedValue.data, resources.displayMetrics)
            } else {
                0
            }
    // A margin of 168 on a 1080-pixel screen gives 912; with no margin the drawer keeps its
    // current width.
    val width = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_PX,
            (if (statusBarHeight > 0) screenWidth - statusBarHeight else this.width).toFloat(),
            resources.displayMetrics
    ).toInt()
    // Only valid when the view is a child of a DrawerLayout; other params make the cast throw.
    val params = this.layoutParams as DrawerLayout.LayoutParams
    params.width = width
    this.layoutParams = params
}

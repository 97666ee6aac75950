/*
 * Shows a slide-up login warning panel over a dimmed overlay and offers a login button. show()
 * makes the widget visible, blurs the fragment container on API 31 and above, and animates the
 * panel up from one panel height below. hide() animates the panel down, then hides the whole
 * widget and removes the blur. Tapping the overlay, or dragging the panel down by more than half
 * its height, calls hide(). setLoginManager must be called first, because the button skips
 * launchAuthFlow while no manager is set.
 */
package es.milevik.carsharing.common.ui.widget

import android.app.Activity
import android.content.Context
import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import es.milevik.carsharing.R
import es.milevik.carsharing.common.ui.base.ViewBindingBaseActivity
import es.milevik.carsharing.startup.landing.LoginManager
import kotlinx.coroutines.launch

class LoginBottomNavigationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var viewWarningLayout: View? = null
    private var loginButton: Button? = null
    private var blurOverlay: View? = null
    /**
     * This is null when the context is not an AppCompatActivity, and then the login click does
     * nothing.
     */
    private val activity = context as? AppCompatActivity
    private var initialTranslationY = 0f
    /**
     * Holds the last accepted absolute y from a drag, which is read on release. hide() resets it
     * to 0.
     */
    private var lastDY = 0f
    private var loginManager: LoginManager? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_login_warning, this, true)

        loginButton =
            findViewById(R.id.loginButtonWarning)
        viewWarningLayout = findViewById(R.id.container_logged_warning)
        blurOverlay =
            findViewById(R.id.blurOverlay)
        // Runs before the first layout, when height is 0, so the panel only fades and the widget
        // ends up GONE.
        hide()
        setUpListeners()
    }

    private fun setUpListeners() {
        loginButton?.setOnClickListener {
            // Runs in the activity's lifecycleScope, so the work is cancelled when the activity is
            // destroyed.
            activity?.lifecycleScope?.launch {
                val viewBindingBaseActivity = (activity as? ViewBindingBaseActivity<*>)
                // The loading state is shown only when the host is a ViewBindingBaseActivity.
                viewBindingBaseActivity?.setLoading(true)
                loginManager?.launchAuthFlow(activity)
            }

        }
        blurOverlay?.setOnClickListener { hide() }
        viewWarningLayout?.setOnTouchListener(DraggableTouchListener())
    }

    fun setLoginManager(loginManager: LoginManager) {
        this.loginManager = loginManager
    }

    fun show() {
        viewWarningLayout?.clearAnimation()
        if (visibility == GONE) {
            visibility = VISIBLE
        }
        // RenderEffect exists only from API 31. It blurs 10px on both axes, and CLAMP repeats the
        // edge pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val fragmentContainer =
                (context as? Activity)?.findViewById<ConstraintLayout>(R.id.container_fragment)
            fragmentContainer?.setRenderEffect(
                RenderEffect.createBlurEffect(
                    10f, 10f, Shader.TileMode.CLAMP
                )
            )
        }

        viewWarningLayout?.visibility = VISIBLE
        blurOverlay?.visibility = VISIBLE

        viewWarningLayout?.apply {
            // Start from the bottom
            translationY = height.toFloat()
            alpha = 0f
            // Defers the animation to the next frame, after the visibility changes above take
            // effect.
            post {
                visibility = View.VISIBLE
                animate().apply {
                    translationY(0f)
                    alpha(1f)
                    duration = 300
                    withEndAction {
                        initialTranslationY = viewWarningLayout?.translationY ?: 0f
                    }
                }.start()
            }
        }
    }


    fun hide() {
        viewWarningLayout?.animate()?.apply {
            cancel()

            // The panel slides down by its own height, so it ends fully below its resting place.
            translationY(viewWarningLayout?.height?.toFloat() ?: 0f)
            alpha(0f)
            duration = 300
            // This runs only if the animation ends normally. It restores translation and alpha so
            // the next show() starts clean.
            withEndAction {
                // Here `visibility` is the whole widget's, not the panel's.
                visibility = GONE
                viewWarningLayout?.translationY = 0f
                viewWarningLayout?.alpha = 1f
                lastDY = 0f
                val container =
                    (context as? Activity)?.findViewById<ConstraintLayout>(R.id.container_fragment)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && container != null)
                    container.setRenderEffect(null)
            }
        }?.start()
    }

    private inner class DraggableTouchListener : OnTouchListener {
        private var dY = 0f
        private var initialY = 0f

        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    initialY = view.y
                    // This keeps the finger on the same point of the panel. For example, view.y
                    // 600 and rawY 650 give dY -50, so moving to rawY 700 puts the panel at 650.
                    dY = view.y - event.rawY
                }

                MotionEvent.ACTION_MOVE -> {
                    val newY = event.rawY + dY
                    val minY = initialY // Can't go above initial position
                    // The panel only moves downward from where the touch began.
                    if (newY >= minY) {
                        view.animate().y(newY).setDuration(0).start()
                        lastDY = newY
                    }
                }

                MotionEvent.ACTION_UP -> {
                    // For example, with initialY 600 and a height of 400, release below 800 snaps
                    // back and release at 800 or more hides. A tap without a move leaves lastDY at
                    // 0, so the panel snaps back.
                    if (lastDY < initialY + (view.height / 2)) {
                        view.animate().y(initialY).setDuration(300).start()
                    } else {
                        hide()
                    }
                    // Reports the gesture as a click for accessibility services.
                    view.performClick()
                }

                else -> return false
            }
            // Consumes down, move and up, so the panel keeps getting the gesture.
            return true
        }
    }
}

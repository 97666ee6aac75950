/*
 * A bottom-sheet overlay with an optional title and a column of action buttons. Its inner
 * secondContainer slides up on show, slides down on hide, and can be dragged downward to dismiss.
 * The sheet starts hidden and setup fills it. On Android 12 and later, show and hide also blur and
 * unblur the activity's container_fragment. lastDY is shared by the drag listener and hide, which
 * resets it.
 */
package es.milevik.carsharing.common.ui.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import es.milevik.carsharing.R
import es.milevik.carsharing.common.extensions.dp
import es.milevik.carsharing.databinding.ViewBottomActionsSheetBinding

class BottomActionsSheetView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: ViewBottomActionsSheetBinding =
        ViewBottomActionsSheetBinding.inflate(LayoutInflater.from(context), this, true)

    private var initialTranslationY = 0f
    private var lastDY = 0f

    /**
     * hide runs its slide-out animation during init, so the view ends up GONE before anything is
     * shown.
     */
    init {
        hide()
        setUpListeners()
    }

    fun setup(
        title: String? = null,
        actionTexts: List<String> = listOf(),
        actions: List<() -> Unit> = listOf()
    ) {

        binding.titleView.text = title
        binding.titleView.isVisible = title != null

        // Button style depends on position: index 0 is secondary, the last index is primary and
        // the rest are tertiary. A single action gets the secondary style because index 0 is
        // checked first. Buttons are only appended, so calling setup again keeps the earlier ones.
        actions.forEachIndexed { index, action ->

            val button: View = if (index == 0) {
                inflate(context, R.layout.view_secondary_button, null)
            } else if (index == actions.lastIndex) {
                inflate(context, R.layout.view_primary_button, null)
            } else {
                inflate(context, R.layout.view_tertiary_button, null)
            }

            // Full width with wrap-content height, and 16dp of space above each button.
            val layoutParams = LinearLayout.LayoutParams(-1, -2)
            layoutParams.setMargins(0.dp, 16.dp, 0.dp, 0.dp)
            button.layoutParams = layoutParams

            button.findViewById<AppCompatButton>(R.id.button).apply {
                text = actionTexts.getOrNull(index)
                setOnClickListener { action() }
            }
            binding.bottomSheetContainer.addView(button)
        }
    }

    private fun setUpListeners() {
        binding.mainContainer.setOnClickListener { hide() }
        binding.secondContainer.setOnTouchListener(DraggableTouchListener())
    }

    fun show() {

        binding.secondContainer.clearAnimation()

        if (visibility == GONE) {
            visibility = VISIBLE
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (context as? Activity)?.findViewById<ConstraintLayout>(R.id.container_fragment)?.let { view ->
                view.setRenderEffect(
                    RenderEffect.createBlurEffect(10f, 10f, Shader.TileMode.CLAMP)
                )
            }
        }

        binding.secondContainer.visibility = VISIBLE

        // The sheet starts one full height below its resting place and fully transparent, so the
        // animation slides it up to translation 0 while fading it in.
        binding.secondContainer.translationY = binding.secondContainer.height.toFloat()
        binding.secondContainer.alpha = 0f

        // Deferred with post so the animation starts after the pending layout pass.
        binding.secondContainer.post {
            binding.secondContainer.visibility = VISIBLE
            binding.secondContainer.animate()?.apply {

                translationY(0f)
                alpha(1f)
                setDuration(300L)

                withEndAction {
                    initialTranslationY = binding.secondContainer.translationY
                }.start()
            }
        }
    }

    fun hide() {

        binding.secondContainer.animate()?.apply {
            cancel()

            translationY(binding.secondContainer.height.toFloat())
            alpha(0f)
            setDuration(300L)

            // After the view goes GONE, resets translation, alpha and lastDY so the next show and
            // drag start from the resting state, then removes the blur.
            withEndAction {
                visibility = GONE
                binding.secondContainer.translationY = 0f
                binding.secondContainer.alpha = 1f
                lastDY = 0f

                val view = (context as? Activity)?.findViewById<ConstraintLayout>(R.id.container_fragment)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && view != null) {
                    view.setRenderEffect(null)
                }
            }
        }?.start()
    }

    private inner class DraggableTouchListener : OnTouchListener {
        private var dY = 0f
        private var initialY = 0f

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            return when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Records where the sheet sits and the offset between sheet and finger, so the
                    // sheet follows the finger without jumping. A sheet at 800 touched at 850
                    // gives dY of -50.
                    initialY = view.y
                    dY = view.y - event.rawY
                    true
                }

                MotionEvent.ACTION_MOVE -> {
                    val newY = event.rawY + dY
                    // Only downward moves are applied: a finger at 950 places the sheet at 900,
                    // while any position above 800 is ignored. Zero duration moves the sheet at
                    // once.
                    if (newY >= initialY) {
                        view.animate().y(newY).setDuration(0).start()
                        lastDY = newY
                    }
                    true
                }

                MotionEvent.ACTION_UP -> {
                    // snap back unless dragged past half of the view's height
                    if (lastDY < initialY + view.height / 2) {
                        // Example: initialY 800 and height 400 give a threshold of 1000. Released
                        // at 1050 the sheet hides; released at 950 it animates back to 800.
                        view.animate().y(initialY).setDuration(300).start()
                    } else {
                        hide()
                    }
                    // Calls performClick after handling the touch by hand, which is why the lint
                    // warning is suppressed.
                    view.performClick()
                    true
                }

                else -> false
            }
        }
    }

}

/*
 * Draws a horizontal row of dot images as a step indicator and highlights one of them. initStepper
 * rebuilds the dots and then calls selectDot, which marks the chosen dot, sizes every dot, fades
 * the others progressively and animates the change. previouslySelectedPos is shared by selectDot
 * and moveAnimation to pick the slide direction, so it is updated only after all dots are handled.
 */
package es.milevik.carsharing.common.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AlphaAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout

import es.milevik.carsharing.R

class StepperView : LinearLayout {
  private var previouslySelectedPos = -1
  private var dotCount = 0

  constructor(context: Context) : this(context, null)

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
  ) : super(context, attrs, defStyleAttr) {
    // 0 equals LinearLayout.HORIZONTAL, so the dots form a row.
    orientation = 0
  }

  /**
   * Selection state is reset on each call, so re-initialising with the same position still gives
   * the new dots a selected state and alpha.
   */
  fun initStepper(count: Int, initialPos: Int) {
    setDotCount(count)
    previouslySelectedPos = -1
    selectDot(initialPos)
  }

  private fun setDotCount(count: Int) {
    dotCount = count
    createDots()
  }

  fun selectDot(position: Int) {
    // Calling again with the current position leaves the dots and their animations untouched.
    if (position != previouslySelectedPos) {
      // With 5 dots the step is 0.25, so the four unselected dots get alpha 1.0, 0.75, 0.5 and
      // 0.25 from left to right; the selected dot does not use up a step.
      val step = 1 / (dotCount - 1).toFloat()
      var opacity = 1.0f

      for (i in 0 until childCount) {
        val imageView = getChildAt(i) as? ImageView

        imageView?.let {
          it.isSelected = i == position
          val params = setStepperDotSizes(it.isSelected)

          it.layoutParams = params

          if (i != position) {
            // Fade in the previously selected dot
            if (i == previouslySelectedPos) {
              it.startAnimation(fadeInAnimation(opacity))
            }

            it.alpha = opacity
            opacity -= step
          } else {
            it.startAnimation(moveAnimation(position))
            it.alpha = 1.0f
          }
        }
      }

      previouslySelectedPos = position
    }
  }

  private fun fadeInAnimation(endOpacity: Float): AlphaAnimation {
    val animation = AlphaAnimation(0f, endOpacity)
    animation.duration = 300
    // With fillAfter false, the view returns to the alpha property set in selectDot once the
    // animation ends.
    animation.fillAfter = false

    return animation
  }

  private fun moveAnimation(currentlySelectedPos: Int): TranslateAnimation {
    // Moving to a lower position gives dir -1, so the dot slides in from 50 px to the right;
    // otherwise it slides in from 50 px to the left, ending 1 px past its slot.
    val dir = if (previouslySelectedPos > currentlySelectedPos) -1f else 1f

    val animation =
      TranslateAnimation(-50f * dir, dir * 1f, 0f, 0f)
    animation.duration = 150
    animation.fillAfter = false

    return animation
  }

  private fun createDots() {
    // Old dots are removed first, so repeated calls replace the dots rather than append to them.
    removeAllViews()

    for (i in 0 until dotCount) {
      val view = ImageView(context)

      view.setImageResource(R.drawable.stepper_selector)

      addView(view)
    }
  }

  /**
   * Both branches use the same square size; only the horizontal margins differ between selected
   * and unselected dots.
   */
  private fun setStepperDotSizes(isSelected: Boolean): LayoutParams {
    val dotSize = resources.getDimensionPixelSize(R.dimen.dot_size)
    val selectedDotSpacing = resources.getDimensionPixelSize(R.dimen.dot_selected_spacing)
    val unselectedDotSpacing = resources.getDimensionPixelSize(R.dimen.dot_unselected_spacing)
    val params: LayoutParams

    if (isSelected) {
      params = LayoutParams(
        dotSize,
        dotSize
      )
      params.setMargins(
        selectedDotSpacing,
        0,
        selectedDotSpacing,
        0
      )
    } else {
      params = LayoutParams(
        dotSize,
        dotSize
      )
      params.setMargins(
        unselectedDotSpacing,
        0,
        unselectedDotSpacing,
        0
      )
    }

    return params
  }
}

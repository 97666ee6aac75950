/*
 * Uses the same clipping as the constraint variant: the layout and its children are cut to the
 * background drawable's outline, giving the content rounded corners.
 */
package es.milevik.carsharing.common.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewOutlineProvider
import androidx.constraintlayout.motion.widget.MotionLayout

open class RoundedMotionLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MotionLayout(context, attrs, defStyleAttr) {

    init {
        outlineProvider = ViewOutlineProvider.BACKGROUND
        clipToOutline = true
        clipToPadding = true
        clipChildren = true
    }
}

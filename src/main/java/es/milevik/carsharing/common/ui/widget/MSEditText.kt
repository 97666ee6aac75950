/*
 * A TextInputLayout whose hint is marked as mandatory. When the hint would not fit on one line, it
 * is shown in an extra TextView at index 0 instead of the floating label. init makes sure that
 * TextView exists and builds a TextPaint used only to measure the hint. setHint stores the hint
 * and, once the view has a width, picks the label or the extra view. onLayout reapplies setHint on
 * every pass, so the choice follows width changes.
 */
package es.milevik.carsharing.common.ui.widget

import android.content.Context
import android.graphics.Paint
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import com.google.android.material.textfield.TextInputLayout
import es.milevik.carsharing.R
import es.milevik.carsharing.common.extensions.getDp
import es.milevik.carsharing.common.extensions.getSp
import es.milevik.carsharing.common.utils.SpanUtils

/**
 * TextUtils.ellipsize with TruncateAt.END ends shortened text with this character, which is how a
 * too-long hint is detected.
 */
private const val ELLIPSIS_NORMAL = "\u2026"
private const val HINT_TAG = "hint"

class MSEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleArr: Int = 0
) : TextInputLayout(context, attrs, defStyleArr) {
    private var textPaint: TextPaint? = null
    private var hintText: CharSequence? = null


    init {
        // An existing view with the tag is reused, so no second hint view is added.
        val view = children.firstOrNull { it.tag == HINT_TAG } as? TextView
        if (view == null) {
            TextView(context).apply {
                this.tag = HINT_TAG
                this.setTextAppearance(R.style.MBLZ_Regular_Medium)
                visibility = View.GONE
                setPadding(0, 0, 0, getDp(4))
                // Index 0 places the hint view above the input.
                addView(this, 0)
            }
        }

        // Its 14sp size and font decide when a hint counts as too long.
        textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.SUBPIXEL_TEXT_FLAG).apply {
            textSize = getSp(14f)
            typeface = ResourcesCompat.getFont(context, R.font.mblz_text)
        }
    }

    override fun setHint(hint: CharSequence?) {
        // Only plain String hints go through createSpanMandatory. Any other CharSequence is kept
        // as given.
        hintText = if (hint is String) {
            SpanUtils.createSpanMandatory(context, hint, false)
        } else {
            hint
        }
        super.setHint(hintText)
        // Width is 0 before the first layout, so the choice waits for onLayout.
        if (width > 0) {
            val hintTextView =
                children.firstOrNull { it.tag == HINT_TAG } as? TextView

            if (multilineHint(hintText)) {
                // Handle multiline hint
                hintTextView?.apply {
                    visibility = View.VISIBLE
                    text = hintText
                }
                isExpandedHintEnabled = true
                // Clears the label so the hint is not shown twice. hintText still keeps the text
                // for the next layout.
                super.setHint(null)
            } else {
                isExpandedHintEnabled = false
                hintTextView?.apply {
                    text = null
                    visibility = View.GONE
                }
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        setHint(hintText)
    }

    private fun multilineHint(hint: CharSequence?): Boolean {
        if (hint.isNullOrEmpty()) return false

        // For example, a width of 300px with 40dp at density 2 leaves 220px. A hint drawn wider
        // than that comes back ending in the ellipsis.
        val ellipsized = TextUtils.ellipsize(
            hint,
            textPaint,
            width.toFloat() - getDp(40),
            TextUtils.TruncateAt.END
        )

        return ellipsized.endsWith(ELLIPSIS_NORMAL)
    }

    override fun setError(errorText: CharSequence?) {
        // A null error also turns off the error state instead of leaving an empty error shown.
        if (errorText == null) {
            isErrorEnabled = false
            super.setError(null)
        } else {
            isErrorEnabled = true
            super.setError(errorText)
        }
    }
}

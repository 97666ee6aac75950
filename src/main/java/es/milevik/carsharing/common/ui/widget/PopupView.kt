/*
 * Inflates a popup layout with a title, a body text and a close cross into this view. Its title
 * and text come from the PopupView styled attributes, and each is applied only when the attribute
 * is set, so the layout's own text stays otherwise.
 */
package es.milevik.carsharing.common.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import es.milevik.carsharing.R

class PopupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var title: String? = null
    private var text: String? = null

    init {
        val layout = LayoutInflater.from(context).inflate(R.layout.popup_view, this)

        val popupTitle = layout.findViewById<TextView>(R.id.popup_title)
        val popupText = layout.findViewById<TextView>(R.id.popup_text)
        val closeBtn = layout.findViewById<ImageView>(R.id.iv_close_cross)


        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.PopupView,
            0, 0
        ).apply {
            // The try/finally recycles the TypedArray even if reading an attribute throws.
            try {
                title = getString(R.styleable.PopupView_title)
                text = getString(R.styleable.PopupView_text)

            } finally {
                recycle()
            }
        }


        if (title != null) {
            popupTitle.text = title
        }

        if (text != null) {
            popupText.text = text
        }

        closeBtn.setOnClickListener {
            // Hides the whole popup and drops it from layout; nothing in this class shows it
            // again.
            visibility = View.GONE
        }
    }

}

/*
 * A frame that inflates a title-and-content section into itself and, when made collapsible, lets a
 * tap on the title flip the content between visible and gone. Subclasses reach the inner views
 * through the protected binding.
 */
package es.milevik.carsharing.booking.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import es.milevik.carsharing.databinding.ViewSectionWithTitleBinding

/**
 * A section with a title over its content; when collapsible, tapping the title shows or hides the
 * content.
 */
open class CollapsibleViewSectionWithTitle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Attached to this view at construction, so the section's views exist before any setter runs.
     */
    protected val binding: ViewSectionWithTitleBinding =
        ViewSectionWithTitleBinding.inflate(LayoutInflater.from(context), this, true)

    var title: String? = null
        set(value) {
            field = value
            binding.tvTitle.text = value
        }

    var isCollapsible: Boolean = false
        set(value) {
            field = value
            // Setting false removes the click listener, so toggling stops but the content keeps
            // its last visibility.
            binding.tvTitle.setOnClickListener(
                if (value) View.OnClickListener {
                    binding.contentLayout.visibility =
                        if (binding.contentLayout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                } else null
            )
        }
}

/*
 * A card that shows one profile menu entry as a title and an image, inflated into this
 * MaterialCardView. Both values can come from XML attributes at construction or be set later in
 * code. Each property setter writes through to the bound view and requests a redraw and relayout,
 * so the card always shows the last value assigned.
 */
package es.milevik.carsharing.common.ui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import com.google.android.material.card.MaterialCardView
import es.milevik.carsharing.R
import es.milevik.carsharing.databinding.ProfileItemViewBinding

class ProfileItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialCardView(context, attrs, defStyleAttr) {

    /**
     * Assigned in init before any property is set, because both setters read it and would fail if
     * it were still unassigned.
     */
    private val binding: ProfileItemViewBinding

    var title: String? = null
        set(value) {
            field = value
            binding.tvProfileMenuItemTitle.text = value
            invalidate()
            requestLayout()
        }

    var imageDrawable: Drawable? = null
        set(value) {
            field = value
            binding.ivProfileMenuItemImage.setImageDrawable(value)
            invalidate()
            requestLayout()
        }

    init {
        binding = ProfileItemViewBinding.inflate(LayoutInflater.from(context), this)

        // Reads only attributes given in the XML or theme; style arguments are passed as 0, so the
        // constructor's defStyleAttr is not used here.
        context.theme.obtainStyledAttributes(attrs, R.styleable.ProfileItemView, 0, 0).let { array ->
            try {
                // Styleable indices: 1 = title, 0 = image
                title = array.getString(1)
                // Assigning through the properties runs their setters, so the views are already
                // filled when this block finishes.
                imageDrawable = array.getDrawable(0)
            } finally {
                // Recycling in finally returns the TypedArray even if a read throws.
                array.recycle()
            }
        }

        // The setters also write the binding, so setting title or imageDrawable later updates the
        // shown views.
        title?.let {
            binding.tvProfileMenuItemTitle.text = it
        }

        imageDrawable?.let {
            binding.ivProfileMenuItemImage.setImageDrawable(it)
        }
    }
}

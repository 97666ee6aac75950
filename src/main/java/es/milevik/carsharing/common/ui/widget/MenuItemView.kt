/*
 * Builds one menu row from an inflated layout binding rather than from this text view itself. The
 * title comes from an optional string resource and the icon from an optional drawable resource;
 * the icon is hidden when there is none. The right arrow shows only when the current service's
 * isGlide() is true. The row is the binding root returned by rootView(), and it is inflated
 * without a parent.
 */
package es.milevik.carsharing.common.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import es.milevik.carsharing.databinding.MainMenuTextItemBinding
import es.milevik.carsharing.model.Service

class MenuItemView(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    textResId: Int? = null, iconResId: Int? = null, currentService: Service,
) :
    AppCompatTextView(context, attrs, defStyleAttr) {
    private val binding = MainMenuTextItemBinding.inflate(LayoutInflater.from(context))

    fun rootView(): ConstraintLayout = binding.root

    init {
        textResId?.let {
            binding.tvMenuItemTitle.setText(textResId)
        }

        if (iconResId != null) {
            // The drawable is set as the icon view's background, not as its image source.
            binding.icon.background = ContextCompat.getDrawable(binding.root.context, iconResId)
            binding.icon.visibility = View.VISIBLE
        } else {
            binding.icon.visibility = View.GONE
        }

        binding.rightArrow.visibility = if (currentService.isGlide()) View.VISIBLE else View.GONE
        // The row is enabled only when a title resource was given. Without one, the title keeps
        // its layout default and the row is disabled.
        binding.root.isEnabled = textResId != null
    }
}

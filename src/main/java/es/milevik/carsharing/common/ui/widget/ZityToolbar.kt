/*
 * A toolbar view with a title, a back button and a trailing info icon. Its starting state comes
 * from XML attributes, and the title, back-button visibility and click handlers can be changed
 * later. Each listener setter passes its listener straight to the matching inner view.
 */
package es.milevik.carsharing.common.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import es.milevik.carsharing.R
import es.milevik.carsharing.common.utils.ViewUtils
import es.milevik.carsharing.databinding.ZityToolbarBinding

/**
 * Custom view to fast implementation of the app toolbar
 */
class ZityToolbar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = ZityToolbarBinding.inflate(LayoutInflater.from(context), this, true)

    var title: String
        get() = binding.title.text.toString()
        set(value) {
            binding.title.text = value
        }

    var isBackButtonVisible: Boolean
        get() = binding.backButton.isVisible
        set(value) {
            // Through isVisible, false sets the button to GONE, so it takes no space in the
            // layout.
            binding.backButton.isVisible = value
        }

    init {
        initViewFromExtras(attrs)
    }

    private fun initViewFromExtras(attrs: AttributeSet?) {
        // Without attributes, the inflated layout's defaults stay as they are.
        if (attrs == null) return
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ZityToolbar)
        binding.title.text = ViewUtils.getStringFromResources(typedArray, R.styleable.ZityToolbar_text) ?: ""
        // The back button shows unless the attribute turns it off; the info icon stays hidden
        // unless the attribute turns it on.
        binding.backButton.isVisible =
            typedArray.getBoolean(R.styleable.ZityToolbar_isBackButtonVisible, true)
        binding.infoIcon.isVisible =
            typedArray.getBoolean(R.styleable.ZityToolbar_isRightIconVisible, false)
        // -1 means no icon attribute was given, so the layout's own image is kept.
        typedArray.getResourceId(R.styleable.ZityToolbar_trailingIcon, -1)
            .takeIf { it != -1 }?.apply { binding.infoIcon.setImageResource(this) }
        // The tint is always applied, falling back to the primary orange color when no trailing
        // icon color is set.
        binding.infoIcon.setColorFilter(typedArray.getColor(
            R.styleable.ZityToolbar_trailingIconColor,
            resources.getColor(R.color.primary_orange_color)
        ))
        typedArray.recycle()
    }

    fun setOnBackButtonClickListener(onClickListener: OnClickListener) {
        binding.backButton.setOnClickListener(onClickListener)
    }

    fun setOnRightIconClickListener(onClickListener: OnClickListener) {
        binding.infoIcon.setOnClickListener(onClickListener)
    }
}

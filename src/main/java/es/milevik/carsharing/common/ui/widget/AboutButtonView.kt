/*
 * A ConstraintLayout row that inflates its own layout and shows a title taken from the text_about
 * XML attribute, or set later through setText. Every constructor funnels into the three-argument
 * one, which stores attrs and reads them at once. binding is initialised before that constructor
 * body runs, so setText can already reach the title.
 */
package es.milevik.carsharing.common.ui.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import es.milevik.carsharing.R
import es.milevik.carsharing.common.utils.ViewUtils.getStringFromResources
import es.milevik.carsharing.databinding.TermsAndConditionsItemBinding

class AboutButtonView : ConstraintLayout {

    /**
     * This binding is inflated into this view, so setText writes to the visible title.
     */
    private val binding: TermsAndConditionsItemBinding =
        TermsAndConditionsItemBinding.inflate(LayoutInflater.from(context), this, true)

    val attrs: AttributeSet?

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        this.attrs = attrs
        initViewFromAttrs()
    }

    private fun initViewFromAttrs() {
        var typedArray: TypedArray? = null
        try {
            // The TypedArray is recycled in finally even when reading from it fails. If obtaining
            // it throws, typedArray stays null and nothing is recycled.
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.AboutButtonView)
            typedArray.getStringFromResources(R.styleable.AboutButtonView_text_about)?.let {
                setText(it)
            } ?: let {
                setText("")
            }
        } finally {
            typedArray?.recycle()
        }
    }

    fun setText(text: String?) {
        binding.title.text = text ?: ""
    }
}

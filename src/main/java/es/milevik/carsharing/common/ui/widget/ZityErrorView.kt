/*
 * Shows an error message placed inside a fixed sentence, with part of that sentence colored as an
 * error.
 */
package es.milevik.carsharing.common.ui.widget

import android.view.LayoutInflater
import es.milevik.carsharing.R
import es.milevik.carsharing.common.utils.SpanUtils
import es.milevik.carsharing.databinding.ZityErrorViewBinding

class ZityErrorView @JvmOverloads constructor(
    context: android.content.Context,
    attrs: android.util.AttributeSet? = null,
    defStyleAttr: Int = 0
) : androidx.constraintlayout.widget.ConstraintLayout(context, attrs, defStyleAttr) {

    private var binding = ZityErrorViewBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    /**
     * Formats the message into ERROR_TEXT, then passes the result, a one-item list holding the
     * ERROR_TEST_WARNING text and the color_error resource to SpanUtils.createColoredSpan. The
     * returned text replaces any earlier message.
     */
    fun setErrorMessage(errorMessage: String) {
        val errorTextFormat = context.getString(R.string.ERROR_TEXT, errorMessage)
        val errorAppNameText = context.getString(R.string.ERROR_TEST_WARNING)
        val textWithColors = SpanUtils.createColoredSpan(
            context,
            errorTextFormat,
            arrayListOf(errorAppNameText),
            R.color.color_error
        )
        binding.tvErrorText.setText(textWithColors)
    }
}

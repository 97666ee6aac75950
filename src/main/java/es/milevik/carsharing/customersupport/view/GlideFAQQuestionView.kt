/*
 * Shows one FAQ question as text inside a FrameLayout whose child layout is inflated and attached
 * when the view is constructed.
 */
package es.milevik.carsharing.customersupport.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import es.milevik.carsharing.databinding.GlideFaqQuestionViewBinding

/**
 * View to display a Glide FAQ question.
 * */
class GlideFAQQuestionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var binding = GlideFaqQuestionViewBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * Each call overwrites the previous text, so one view can show different questions over time.
     */
    fun setData(question: String) {
        binding.questionText.text = question
    }

}

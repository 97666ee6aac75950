/*
 * Wraps a single FAQ button in a FrameLayout and controls it only through content, whose title and
 * click listener are copied onto the button each time content is assigned.
 */
package es.milevik.carsharing.customersupport.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import es.milevik.carsharing.databinding.ViewFaqButtonBinding

/**
 * View to display a Glide FAQ ButtonView.
 * */
class GlideFAQButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var binding = ViewFaqButtonBinding.inflate(LayoutInflater.from(context), this, true)

    var content: FAQButtonItem? = null
        set(value) {
            field = value
            binding.button.text = value?.title
            // The button becomes visible on every assignment, even null, which also clears its
            // text and listener.
            binding.button.visibility = View.VISIBLE
            binding.button.setOnClickListener(value?.onClickListener)
        }

    class FAQButtonItem(
        val title: String,
        val onClickListener: View.OnClickListener?
    )
}

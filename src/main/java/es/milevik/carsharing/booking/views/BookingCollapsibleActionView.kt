/*
 * A titled row with up to two action buttons, an icon, a subtitle and a details section that can
 * fold away. Each setter pushes its value straight into the binding. Folded state lives only in
 * the details layout's visibility: isCollapsed reads and writes it, and the title arrow follows.
 * The root tap listener is installed only by handleCollapsible, which runs when collapsible is
 * assigned; the initial true alone registers none, so callers assign collapsible to get
 * tap-to-toggle.
 */
package es.milevik.carsharing.booking.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.annotation.DrawableRes

import es.milevik.carsharing.R
import es.milevik.carsharing.databinding.ViewBookingCollapsibleActionBinding

class BookingCollapsibleActionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr) {

    private val binding: ViewBookingCollapsibleActionBinding
    var action1: Pair<String, OnClickListener>? = null
        set(value) {
            field = value
            binding.btnDhAction1.text = value?.first
            binding.btnDhAction1.setOnClickListener(value?.second)
            // A null pair clears the text and the listener and hides the button.
            binding.btnDhAction1.visibility = if (value != null) VISIBLE else GONE
        }
    var action2: Pair<String, OnClickListener>? = null
        set(value) {
            field = value
            binding.btnDhAction2.text = value?.first
            binding.btnDhAction2.setOnClickListener(value?.second)
            binding.btnDhAction2.visibility = if (value != null) VISIBLE else GONE
        }

    @DrawableRes
    var icon: Int = 0
        set(value) {
            field = value
            // A positive id sets the image. Zero or below makes the icon INVISIBLE, which keeps
            // its space, and a later positive id does not change the visibility back.
            if (value > 0) {
                binding.icon.setImageResource(field)
            } else {
                binding.icon.visibility = INVISIBLE
            }
        }

    var subtitle: String? = null
        set(value) {
            field = value
            binding.tvDhActionSubtitle.text = value
            // A null or empty subtitle is GONE, so it takes no space.
            binding.tvDhActionSubtitle.visibility = if (!field.isNullOrEmpty()) VISIBLE else GONE
        }
    var title: String? = null
        set(value) {
            field = value
            binding.tvDhActionTitle.text = field
        }

    var collapsible = true
        set(value) {
            field = value
            handleCollapsible()
        }

    /**
     * While not collapsible this always reads false, even if the details are hidden.
     */
    var isCollapsed: Boolean
        get() = collapsible && binding.layoutDhActionDetails.visibility == GONE
        set(value) {
            // The setter does not check collapsible, so it can hide the details of a
            // non-collapsible view.
            binding.layoutDhActionDetails.visibility = if (value) GONE else VISIBLE
            updateArrowDrawable()
        }

    init {
        binding = ViewBookingCollapsibleActionBinding.inflate(
            LayoutInflater.from(context),
            this, true
        )
    }

    /**
     * This reads isCollapsed, so it must run after the visibility change: the arrow points down
     * when collapsed and up otherwise.
     */
    private fun updateArrowDrawable() {
        binding.tvDhActionTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            if (isCollapsed) R.drawable.arrow_down else R.drawable.arrow_up,
            0
        )
    }

    private fun toggleCollapse() {
        isCollapsed = !isCollapsed
    }

    private fun handleCollapsible() {
        if (collapsible) {
            // Taps are taken on the root while collapsible; switching to false clears this root
            // listener.
            binding.root.setOnClickListener {
                toggleCollapse()
            }
        } else {
            binding.root.setOnClickListener(null)
            // Turning collapsible off forces the details open and removes the arrow from the
            // title.
            binding.layoutDhActionDetails.visibility = VISIBLE
            binding.tvDhActionTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            binding.tvDhActionTitle.setOnClickListener {
                // No action when the view is not collapsible
            }
        }
    }

}

/*
 * Shows a dimmed overlay, anchored to the bottom, with one of four button sets for a rental:
 * login, standby, cancel or finish. Each show method sets the visibility of all six buttons and
 * then makes the overlay visible. Any button tap, or a tap on the dimmed background, first hides
 * the overlay and then calls the matching callback on every registered listener. Listeners live in
 * one shared set that the init block seeds with the analytics observer, so that observer is
 * notified before any listener added later.
 */
package es.milevik.carsharing.common.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.extensions.getColorRes
import es.milevik.carsharing.databinding.RentalOptionsViewBinding

class RentalOptionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * This is declared above the init block because Kotlin runs property initializers and init
     * blocks in source order. The binding and the listener set must exist before configure and
     * setClickListeners use them.
     */
    private val binding: RentalOptionsViewBinding =
        RentalOptionsViewBinding.inflate(LayoutInflater.from(context), this)
    /**
     * The set keeps insertion order: adding the same listener twice has no effect, and callbacks
     * run in the order the listeners were added.
     */
    private val onRentalOptionsViewClickListeners =
        mutableSetOf<OnRentalOptionsViewClickListener>()

    /**
     * Adds a listener rather than replacing one; earlier listeners, including the analytics
     * observer, keep receiving callbacks.
     */
    fun setOnRentalOptionsViewClickListener(onRentalOptionsViewClickListener: OnRentalOptionsViewClickListener) {
        onRentalOptionsViewClickListeners.add(onRentalOptionsViewClickListener)
    }

    init {
        configure(context)
        setClickListeners()
        onRentalOptionsViewClickListeners.add(Injector.analyticsObservers.onRentalOptionsViewClickListener)
    }

    fun showLoginOptions() {
        with(binding) {
            btnRentalOptionsCancel.visibility = GONE
            btnRentalOptionsFinish.visibility = GONE
            btnRentalOptionsContinue.visibility = GONE
            btnRentalOptionsStartStandby.visibility = GONE
            btnRentalOptionsFinishStandby.visibility = GONE
            btnRentalOptionsLogin.visibility = VISIBLE
            show()
        }
    }

    fun showStandbyOptions() {
        with(binding) {
            btnRentalOptionsCancel.visibility = GONE
            btnRentalOptionsFinish.visibility = GONE
            btnRentalOptionsContinue.visibility = GONE
            btnRentalOptionsStartStandby.visibility = VISIBLE
            btnRentalOptionsFinishStandby.visibility = VISIBLE
            btnRentalOptionsLogin.visibility = GONE
            show()
        }
    }

    fun showCancelOptions() {
        with(binding) {
            // The cancel and finish modes share the continue button, so each mode relabels it;
            // here it reads as declining the cancellation.
            btnRentalOptionsContinue.text =
                this@RentalOptionsView.context.getString(R.string.MAP_CONFIRM_NOT_CANCEL_BOOKING)
            btnRentalOptionsCancel.visibility = VISIBLE
            btnRentalOptionsFinish.visibility = GONE
            btnRentalOptionsContinue.visibility = VISIBLE
            btnRentalOptionsStartStandby.visibility = GONE
            btnRentalOptionsFinishStandby.visibility = GONE
            btnRentalOptionsLogin.visibility = GONE
            show()
        }
    }

    fun showFinishOptions() {
        binding.apply {
            // Restores the label that showCancelOptions may have changed.
            btnRentalOptionsContinue.text =
                context.getString(R.string.CONTINUE)
            btnRentalOptionsCancel.visibility = GONE
            btnRentalOptionsFinish.visibility = VISIBLE
            btnRentalOptionsContinue.visibility = VISIBLE
            btnRentalOptionsStartStandby.visibility = GONE
            btnRentalOptionsFinishStandby.visibility = GONE
            btnRentalOptionsLogin.visibility = GONE
            show()
        }
    }

    private fun hide() {
        this.visibility = GONE
    }

    private fun configure(context: Context) {
        this.setBackgroundColor(getColorRes(context, R.color.black_60))
        orientation = VERTICAL
        this.gravity = Gravity.BOTTOM
        // A clickable root consumes taps on the dimmed area, so they do not reach views behind the
        // overlay.
        isClickable = true
        isFocusable = true
        // Tapping the dimmed background dismisses the options as a "continue"
        this.setOnClickListener {
            hide()
            onRentalOptionsViewClickListeners.forEach {
                it.onContinueClick()
            }
        }
    }

    private fun setClickListeners() {
        binding.btnRentalOptionsCancel.setOnClickListener {
            // Hiding before notifying means a listener can call a show method and the overlay
            // stays visible.
            hide()
            onRentalOptionsViewClickListeners.forEach {
                it.onCancelRentalClick()
            }
        }
        binding.btnRentalOptionsFinish.setOnClickListener {
            hide()
            onRentalOptionsViewClickListeners.forEach {
                it.onFinishRentalClick()
            }
        }
        binding.btnRentalOptionsContinue.setOnClickListener {
            hide()
            onRentalOptionsViewClickListeners.forEach {
                it.onContinueClick()
            }
        }
        binding.btnRentalOptionsStartStandby.setOnClickListener {
            hide()
            onRentalOptionsViewClickListeners.forEach {
                it.onStartStandbyClick()
            }
        }
        binding.btnRentalOptionsFinishStandby.setOnClickListener {
            hide()
            onRentalOptionsViewClickListeners.forEach {
                it.onFinishStandbyClick()
            }
        }
        binding.btnRentalOptionsLogin.setOnClickListener {
            hide()
            onRentalOptionsViewClickListeners.forEach {
                it.onLoginClick()
            }
        }
    }

    private fun show() {
        this.visibility = VISIBLE
    }

    /**
     * Each button has one callback; onContinueClick also fires when the background is tapped.
     */
    interface OnRentalOptionsViewClickListener {
        fun onCancelRentalClick()
        fun onFinishRentalClick()
        fun onContinueClick()
        fun onStartStandbyClick()
        fun onFinishStandbyClick()
        fun onLoginClick()
    }
}

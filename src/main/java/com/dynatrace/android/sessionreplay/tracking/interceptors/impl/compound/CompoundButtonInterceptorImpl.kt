/*
 * Replaces a CompoundButton's checked-change listener with a wrapper that reports each change to
 * the tracking handler, together with a masking decision, and then forwards the event to the
 * supplied listener. Reporting waits for the button's visuals to settle. If the button shows an
 * animated vector drawable, the wrapper first waits for that animation to end. It then posts to
 * the next animation frame, with a delay that depends on the button type. An Espresso idling
 * counter is raised when the change arrives and lowered after the report is made, which lets tests
 * wait until tracking has finished.
 */
package com.dynatrace.android.sessionreplay.tracking.interceptors.impl.compound

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.CompoundButton.OnCheckedChangeListener
import android.widget.ToggleButton

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.tracking.helpers.EspressoTrackingIdlingResource
import com.dynatrace.android.sessionreplay.tracking.validator.CompoundValidation

class CompoundButtonInterceptorImpl(
    private val maskingValidator: CompoundValidation<View>,
    private val trackingHandler: (View, Boolean, Boolean) -> Unit,
): CompoundButtonInterceptor {

    override fun interceptView(
        compoundButton: CompoundButton?,
        listener: OnCheckedChangeListener?
    ) {
        val resourceId = compoundButton?.id
        DTLogger.tracking("interceptView: CompoundButton $resourceId")
        // Any listener currently set on the button is overwritten; only the listener passed in
        // here is forwarded to.
        compoundButton!!.setOnCheckedChangeListener(OnCheckedChangedListener(listener))
    }

    inner class OnCheckedChangedListener(
        val listener: OnCheckedChangeListener?
    ): OnCheckedChangeListener {
        override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
            EspressoTrackingIdlingResource.increment("CompoundButtonInterceptorImpl: onCheckedChanged")
            // This is non-null only on API 24 or higher, for a CheckBox, RadioButton or Switch
            // whose drawable is a state list currently showing an animated vector.
            val drawable = compoundButton.getCustomButtonDrawable(compoundButton)
            if(drawable != null) {
                compoundButton.registerAnimatedDrawableListener(drawable, object : AnimationEnd {
                    override fun onAnimationEnd() {
                        trackCheckedChangedPostAnimation(compoundButton, isChecked)
                    }
                })
            } else {
                trackCheckedChangedPostAnimation(compoundButton, isChecked)
            }
            // The app's listener runs immediately, before the deferred report.
            listener?.onCheckedChanged(compoundButton, isChecked)
        }

        fun trackCheckedChangedPostAnimation(compoundButton: CompoundButton, isChecked: Boolean) {
            // A CheckBox waits 150 ms, a ToggleButton waits only for the next frame, and any other
            // type, such as a Switch or RadioButton, waits 250 ms; each branch lowers the idling
            // counter once, matching the single increment.
            if (compoundButton is CheckBox) {
                compoundButton.postOnAnimationDelayed(
                    {
                        trackCheckedChanged(compoundButton, isChecked)
                        EspressoTrackingIdlingResource.decrement("CompoundButtonInterceptorImpl: checkBox")
                    },
                    DELAY_BUTTONS,
                )
            } else if (compoundButton is ToggleButton) {
                compoundButton.postOnAnimation { trackCheckedChanged(compoundButton, isChecked).also { EspressoTrackingIdlingResource.decrement("CompoundButtonInterceptorImpl: ToggleButton") } }
            } else {
                compoundButton.postOnAnimationDelayed(
                    {
                        trackCheckedChanged(compoundButton, isChecked)
                        EspressoTrackingIdlingResource.decrement("CompoundButtonInterceptorImpl: else")
                    },
                    DELAY_SWITCH,
                )
            }
        }

        private fun trackCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
            val resourceId = compoundButton.id
            DTLogger.tracking("CompoundButton $resourceId ${if (isChecked) "checked" else "unchecked"}")
            // Masking is evaluated when the report runs, not when the click happened.
            val shouldMask = maskingValidator.validate(compoundButton)
            trackingHandler(compoundButton, isChecked, shouldMask)
        }

    }

    companion object {
        private const val DELAY_BUTTONS = 150L
        private const val DELAY_SWITCH = 250L
    }
}

/*
 * Wraps a RadioGroup's checked-change listener so each selection change is reported to
 * trackingHandler after a delay, while the app's own listener still runs at once. On a change an
 * Espresso idling counter is raised. Tracking then waits for the checked button's animated
 * drawable to finish, or for 150 ms after the next animation frame, and the counter is lowered
 * once the report is made.
 */
package com.dynatrace.android.sessionreplay.tracking.interceptors.impl.compound

import android.graphics.drawable.AnimatedVectorDrawable
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.tracking.helpers.EspressoTrackingIdlingResource
import com.dynatrace.android.sessionreplay.tracking.validator.CompoundValidation

internal class RadioGroupInterceptorImpl(
    private val maskingValidator: CompoundValidation<View>,
    private val trackingHandler: (View, Boolean, Boolean) -> Unit
) : RadioGroupInterceptor {

    override fun interceptView(radioGroup: RadioGroup?, listener: RadioGroup.OnCheckedChangeListener?) {
        DTLogger.tracking("interceptView: RadioGroup ${radioGroup?.id}")
        // Replaces the group's listener with the wrapper, which keeps the passed listener to
        // forward to; a null radioGroup throws here.
        radioGroup!!.setOnCheckedChangeListener(OnCheckedChangedListener(listener))
    }

    private inner class OnCheckedChangedListener(val listener: RadioGroup.OnCheckedChangeListener?): RadioGroup.OnCheckedChangeListener {
        override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
            EspressoTrackingIdlingResource.increment("RadioGroupInterceptorImpl: onCheckedChanged")
            // RadioGroup reports -1 when the selection is cleared, so there is no button to look
            // up.
            val checkedRadioButton: RadioButton? = if (checkedId == -1) {
                null
            } else {
                group.findViewById(checkedId)
            }

            val drawable: AnimatedVectorDrawable? = checkedRadioButton?.getCustomButtonDrawable(checkedRadioButton)
            if (drawable != null) {
                checkedRadioButton?.registerAnimatedDrawableListener(drawable, object : AnimationEnd {
                        override fun onAnimationEnd() {
                            checkedRadioButton.post {
                                trackCheckedChanged(group, checkedId)
                                EspressoTrackingIdlingResource.decrement("RadioGroupInterceptorImpl: animationEnd")
                            }
                        }
                    }
                )
            } else {
                (checkedRadioButton ?: group).postOnAnimationDelayed({
                    trackCheckedChanged(group, checkedId)
                    EspressoTrackingIdlingResource.decrement("RadioGroupInterceptorImpl: postOnAnimationDelayed")
                }, DELAY_RADIO_GROUP)
            }

            // Runs synchronously, so the app's listener sees the change before the delayed
            // tracking does.
            listener?.onCheckedChanged(group, checkedId)
        }

        fun trackCheckedChanged(group: RadioGroup, checkedId: Int) {
            val resetState = checkedId == -1
            DTLogger.tracking(
                "RadioGroup with id: ${group.id}${if (resetState) " has state reset" else " has a RadioButton with id: $checkedId selected"}"
            )
            val radioGroupView = group
            val shouldMaskView = maskingValidator.validate(radioGroupView)
            // The second argument is true when a button is checked: id 5 gives true and -1 gives
            // false. Masking is judged on the group, not the button.
            trackingHandler(radioGroupView, !resetState, shouldMaskView)
        }
    }

    companion object {
        private const val DELAY_RADIO_GROUP: Long = 150
    }
}

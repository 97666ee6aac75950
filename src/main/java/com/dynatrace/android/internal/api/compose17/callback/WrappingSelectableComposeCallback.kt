/*
 * Wraps a selectable's onClick so each radio modifier in the chain records the captured selected
 * value and is reported to InstrumentorComposeApi before the original handler runs.
 */
package com.dynatrace.android.internal.api.compose17.callback

import androidx.compose.ui.Modifier
import com.dynatrace.android.internal.api.compose17.InstrumentorComposeApi
import com.dynatrace.android.internal.api.compose17.model.DTCompoundRadioModifier

internal class WrappingSelectableComposeCallback(
    private val onChange: () -> Unit,
    private val modifier: Modifier,
    private val selected: Boolean
) : () -> Unit {

    init {
        // Calls getId on each radio modifier in the chain as soon as the wrapper is built, before
        // any click.
        modifier.foldIn(Unit) { _, element ->
            if (element is DTCompoundRadioModifier) {
                element.getId()
            }
        }
    }

    override operator fun invoke() {
        modifier.foldIn(Unit) { _, element ->
            if (element is DTCompoundRadioModifier) {
                // Unlike the checkbox and toggle wrappers, this stores the captured value as is
                // rather than inverting it.
                element.setCompoundValue(selected)
                InstrumentorComposeApi.onCompoundValueChange(modifier)
            }
        }

        onChange.invoke()
    }
}

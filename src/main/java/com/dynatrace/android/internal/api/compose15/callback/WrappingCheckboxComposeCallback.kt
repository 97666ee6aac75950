/*
 * Wraps a checkbox click lambda to record the value the box will have after the click, before the
 * original handler runs.
 */
package com.dynatrace.android.internal.api.compose15.callback

import androidx.compose.ui.Modifier

import com.dynatrace.android.internal.api.compose15.InstrumentorComposeApi
import com.dynatrace.android.internal.api.compose15.model.DTCompoundModifier

class WrappingCheckboxComposeCallback(
    private val onValueChange: () -> Unit,
    private val modifier: Modifier,
    private val checked: Boolean
) : () -> Unit {

    override fun invoke() {
        modifier.foldIn(Unit) { _, element ->
            if (element is DTCompoundModifier) {
                // checked is the state when the wrapper was built, so the new value is its
                // negation: false becomes true.
                element.compoundValue = !checked
                InstrumentorComposeApi.onCompoundValueChange(modifier)
            }
        }
        onValueChange()
    }
}

/*
 * Wraps a selectable's semantics lambda so that, before it runs, each DTCompoundRadioModifier in
 * the modifier chain is set to the selected flag and reported.
 */
package com.dynatrace.android.internal.api.compose15.callback

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsConfiguration

import com.dynatrace.android.internal.api.compose15.InstrumentorComposeApi
import com.dynatrace.android.internal.api.compose15.model.DTCompoundRadioModifier

class WrappingSelectableComposeCallback(
    private val onChange: (SemanticsConfiguration) -> Unit,
    private val modifier: Modifier,
    private val selected: Boolean
) : (SemanticsConfiguration) -> Unit {

    init {
        modifier.foldIn(Unit) { _, element ->
            if (element is DTCompoundRadioModifier) {
                element.id
            }
        }
    }

    override fun invoke(configuration: SemanticsConfiguration) {
        modifier.foldIn(Unit) { _, element ->
            if (element is DTCompoundRadioModifier) {
                // Unlike in the checkbox and toggleable wrappers, the value is stored as is, not
                // negated, so selected true stays true. A chain without a DTCompoundRadioModifier
                // reports nothing.
                element.compoundValue = selected
                InstrumentorComposeApi.onCompoundValueChange(modifier)
            }
        }
        onChange(configuration)
    }
}

/*
 * Wraps a selectable item's semantics callback so its selection state is written to its radio
 * modifiers and reported before the original callback receives the same SemanticsConfiguration.
 */
package com.dynatrace.android.internal.api.compose14.callback

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsConfiguration
import com.dynatrace.android.internal.api.compose14.InstrumentorComposeApi
import com.dynatrace.android.internal.api.compose14.model.DTCompoundRadioModifier

internal class WrappingSelectableComposeCallback(
    private val onChange: (SemanticsConfiguration) -> Unit,
    private val modifier: Modifier,
    private val selected: Boolean,
) : (SemanticsConfiguration) -> Unit {

    init {
        modifier.foldIn(Unit) { _, element ->
            (element as? DTCompoundRadioModifier)?.id
            Unit
        }
    }

    override fun invoke(configuration: SemanticsConfiguration) {
        // Here selected is stored as given rather than inverted, so selected=true stores true;
        // each DTCompoundRadioModifier found sends one report with the whole modifier.
        modifier.foldIn(Unit) { _, element ->
            (element as? DTCompoundRadioModifier)?.let { dtModifier ->
                dtModifier.compoundValue = selected
                InstrumentorComposeApi.onCompoundValueChange(modifier)
            }
        }
        onChange.invoke(configuration)
    }
}

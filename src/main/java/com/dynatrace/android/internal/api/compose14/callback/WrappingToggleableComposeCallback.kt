/*
 * Wraps a toggleable's callback so its modifiers record the new toggle state and report it before
 * the original function runs.
 */
package com.dynatrace.android.internal.api.compose14.callback

import androidx.compose.ui.Modifier
import com.dynatrace.android.internal.api.compose14.InstrumentorComposeApi
import com.dynatrace.android.internal.api.compose14.model.DTCompoundModifier

internal class WrappingToggleableComposeCallback(
    private val function: () -> Unit,
    private val modifier: Modifier,
    private val toggleValue: Boolean,
) : () -> Unit {

    override fun invoke() {
        // toggleValue is stored inverted, so true becomes false, on every DTCompoundModifier
        // found, and each match sends one report with the whole modifier.
        modifier.foldIn(Unit) { _, element ->
            (element as? DTCompoundModifier)?.let { dtModifier ->
                dtModifier.compoundValue = !toggleValue
                InstrumentorComposeApi.onCompoundValueChange(modifier)
            }
        }
        function.invoke()
    }
}

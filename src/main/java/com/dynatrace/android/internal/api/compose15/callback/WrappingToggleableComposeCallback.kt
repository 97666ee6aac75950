/*
 * Wraps a toggleable's change lambda so the flipped value is stored and reported before the
 * original lambda runs.
 */
package com.dynatrace.android.internal.api.compose15.callback

import androidx.compose.ui.Modifier

import com.dynatrace.android.internal.api.compose15.InstrumentorComposeApi
import com.dynatrace.android.internal.api.compose15.model.DTCompoundModifier

class WrappingToggleableComposeCallback(
    private val function: () -> Unit,
    private val modifier: Modifier,
    private val toggleValue: Boolean
) : () -> Unit {

    override fun invoke() {
        // foldIn visits each element of the chain. Every DTCompoundModifier gets !toggleValue, so
        // false becomes true, and each triggers its own report.
        modifier.foldIn(Unit) { _, element ->
            if (element is DTCompoundModifier) {
                element.compoundValue = !toggleValue
                InstrumentorComposeApi.onCompoundValueChange(modifier)
            }
        }
        function()
    }
}

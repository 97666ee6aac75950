/*
 * Wraps a checkbox's click callback so the new checked value is recorded on the modifier chain and
 * reported before the app's own handler runs.
 */
package com.dynatrace.android.internal.api.compose14.callback

import androidx.compose.ui.Modifier
import com.dynatrace.android.internal.api.compose14.InstrumentorComposeApi
import com.dynatrace.android.internal.api.compose14.model.DTCompoundModifier

internal class WrappingCheckboxComposeCallback(
    private val onValueChange: () -> Unit,
    private val modifier: Modifier,
    private val checked: Boolean,
) : () -> Unit {
    override fun invoke() {
        // Each DTCompoundModifier found stores the inverse of checked, so checked=true stores
        // false, and each match sends one report with the whole modifier.
        modifier.foldIn(Unit) { _, element ->
            (element as? DTCompoundModifier)?.let { dtModifier ->
                dtModifier.compoundValue = !checked
                InstrumentorComposeApi.onCompoundValueChange(modifier)
            }
        }
        onValueChange.invoke()
    }
}

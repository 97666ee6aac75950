/*
 * Wraps a checkbox's change callback so the new checked state is written into the modifier chain
 * and reported before the original handler runs.
 */
package com.dynatrace.android.internal.api.compose17.callback

import androidx.compose.ui.Modifier
import com.dynatrace.android.internal.api.compose17.InstrumentorComposeApi
import com.dynatrace.android.internal.api.compose17.model.DTCompoundModifier

internal class WrappingCheckboxComposeCallback(
    private val onValueChange: () -> Unit,
    private val modifier: Modifier,
    private val checked: Boolean
) : () -> Unit {

    override operator fun invoke() {
        modifier.foldIn(Unit) { _, element ->
            if (element is DTCompoundModifier) {
                // The callback signals a change, so the stored value is the inverse of the
                // captured one: checked false gives compoundValue true.
                element.compoundValue = !checked
                InstrumentorComposeApi.onCompoundValueChange(modifier)
            }
        }

        onValueChange.invoke()
    }
}

/*
 * Wraps a toggleable's onValueChange so each compound modifier in the chain records the flipped
 * toggle state and is reported to InstrumentorComposeApi before the original function receives the
 * value.
 */
package com.dynatrace.android.internal.api.compose17.callback

import androidx.compose.ui.Modifier
import com.dynatrace.android.internal.api.compose17.InstrumentorComposeApi
import com.dynatrace.android.internal.api.compose17.model.DTCompoundModifier

internal class WrappingToggleableComposeCallback(
    private val function: (Boolean) -> Unit,
    private val modifier: Modifier,
    private val toggleValue: Boolean
) : (Boolean) -> Unit {

    override operator fun invoke(value: Boolean) {
        modifier.foldIn(Unit) { _, element ->
            if (element is DTCompoundModifier) {
                // The stored value comes from the captured toggleValue, not from the value
                // argument, which goes only to the wrapped function: toggleValue true gives
                // compoundValue false.
                element.compoundValue = !toggleValue
                InstrumentorComposeApi.onCompoundValueChange(modifier)
            }
        }

        function.invoke(value)
    }
}

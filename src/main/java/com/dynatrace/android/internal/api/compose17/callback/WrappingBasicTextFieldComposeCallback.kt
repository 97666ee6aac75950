/*
 * Wraps a text field's onValueChange so that each new TextFieldValue is first reported to
 * InstrumentorComposeApi with the field's modifier, then passed unchanged to the original
 * callback.
 */
package com.dynatrace.android.internal.api.compose17.callback

import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import com.dynatrace.android.internal.api.compose17.InstrumentorComposeApi

internal class WrappingBasicTextFieldComposeCallback(
    private val onValueChange: (TextFieldValue) -> Unit,
    private val modifier: Modifier
) : (TextFieldValue) -> Unit {

    override operator fun invoke(value: TextFieldValue) {
        InstrumentorComposeApi.onTextFieldValueChange(value, modifier)
        onValueChange(value)
    }
}

/*
 * Wraps a text field's value-change lambda so each new TextFieldValue is first reported to
 * InstrumentorComposeApi along with the field's modifier, then handed to the original lambda
 * unchanged.
 */
package com.dynatrace.android.internal.api.compose14.callback

import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import com.dynatrace.android.internal.api.compose14.InstrumentorComposeApi

internal class WrappingBasicTextFieldComposeCallback(
    private val onValueChange: ((TextFieldValue) -> Unit),
    private val modifier: Modifier,
) :
    (TextFieldValue) -> Unit {
    override fun invoke(value: TextFieldValue) {
        InstrumentorComposeApi.onTextFieldValueChange(value, modifier)
        onValueChange.invoke(value)
    }
}

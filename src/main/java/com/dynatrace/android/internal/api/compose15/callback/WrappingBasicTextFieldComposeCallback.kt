/*
 * Wraps a BasicTextField value-change lambda so each new TextFieldValue is first reported with the
 * field's modifier, then passed unchanged to the app's lambda.
 */
package com.dynatrace.android.internal.api.compose15.callback

import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue

import com.dynatrace.android.internal.api.compose15.InstrumentorComposeApi

class WrappingBasicTextFieldComposeCallback(
    private val onValueChange: (TextFieldValue) -> Unit,
    private val modifier: Modifier,
) : (TextFieldValue) -> Unit {

    override fun invoke(value: TextFieldValue) {
        InstrumentorComposeApi.onTextFieldValueChange(value, modifier)
        onValueChange(value)
    }
}

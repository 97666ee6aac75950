/*
 * Tracks text input and focus for compose text fields marked with DTInputTextModifier. onAttach
 * stores the field's layoutInfo on the modifier's compoundNode. onTextFieldValueChange later reads
 * that layoutInfo to key textInputValuesMap by semanticsId and to find the field's coordinates,
 * and onDetach drops the key. A keystroke is tracked only when a field's text differs from the
 * value last stored for it. Focus changes go straight to the tracking API.
 */
package com.dynatrace.android.internal.api.compose15.handler

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.LayoutInfo
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TextFieldValue
import com.dynatrace.android.internal.api.compose.InstrumentorComposeApi
import com.dynatrace.android.internal.api.compose15.model.DTInputTextModifier
import com.dynatrace.android.sessionreplay.tracking.TrackingManager

/**
 * See [DTInputTextModifier]
 */
class InputTextHandler {
    /**
     * Last text seen per field, keyed by semanticsId.
     */
    private var textInputValuesMap = mutableMapOf<Int, String>()

    fun onAttach(layoutInfo: LayoutInfo) {
        val modifier =
            try {
                layoutInfo.modifierInfo
                    .firstOrNull { it.modifier is DTInputTextModifier }?.modifier as DTInputTextModifier
            } catch (e: Exception) {
                null
            } ?: return

        // Without this link onTextFieldValueChange finds no layoutInfo for the field and tracks
        // nothing.
        modifier.compoundNode?.layoutInfo = layoutInfo
    }

    fun onDetach(layoutInfo: LayoutInfo) {
        // Dropping the entry means a reattached field starts again with no previous value.
        if (textInputValuesMap.keys.contains(layoutInfo.semanticsId)) {
            textInputValuesMap.remove(layoutInfo.semanticsId)
        }
    }

    fun onTextFieldValueChange(
        input: TextFieldValue,
        modifier: Modifier,
    ) {
        val viewHolder = InstrumentorComposeApi.composeViewHolder ?: return
        val newValue = input.text

        // Folding every modifier to find the DTInputTextModifier
        modifier.foldIn(Unit) { _, element ->
            if (element is DTInputTextModifier) {
                element.compoundNode?.let { node ->
                    node.layoutInfo?.let { layoutInfo ->
                        val previousValue = textInputValuesMap[layoutInfo.semanticsId]

                        // Saving the new value to our map
                        textInputValuesMap[layoutInfo.semanticsId] = newValue

                        // The first value for a field is only recorded. With "hi", then "hip",
                        // then "hip", "hi" is stored silently, "hip" is tracked and the repeat is
                        // skipped. return@foldIn leaves only this element's lambda, so folding
                        // continues.
                        if (previousValue == null || previousValue == newValue) {
                            return@foldIn
                        }

                        // We found a newValue, so we send it as a keystroke
                        val coordinates =
                            layoutInfo.coordinates
                                .takeIf { it.isAttached } ?: return@foldIn

                        TrackingManager.trackingApi.trackInputKeystroke(
                            newValue,
                            coordinates,
                            viewHolder.view,
                            viewHolder.window,
                        )
                    }
                }
            }
        }
    }

    fun onTextFieldStateFocus(
        coordinates: LayoutCoordinates,
        annotatedString: AnnotatedString?,
        focused: Boolean,
    ) {
        // A null annotatedString gives an empty hint instead of skipping the focus event.
        val hint = annotatedString?.text.orEmpty()
        val viewHolder = InstrumentorComposeApi.composeViewHolder ?: return

        TrackingManager.trackingApi.trackInputFocus(
            hint,
            coordinates,
            viewHolder.view,
            viewHolder.window,
            focused,
        )
    }
}

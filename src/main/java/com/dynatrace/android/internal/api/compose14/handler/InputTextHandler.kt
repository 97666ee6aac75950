/*
 * Reports keystrokes and focus changes from instrumented Compose text fields. onAttach stores the
 * layout on the DTInputTextModifier's compoundNode. onTextFieldValueChange later reads the field's
 * semantics id and coordinates from that layout through the modifier chain. onDetach drops the
 * stored text for that semantics id. Focus events are reported with whatever coordinates are
 * passed in, while keystrokes need an attached layout and a known earlier value.
 */
package com.dynatrace.android.internal.api.compose14.handler

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.LayoutInfo
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TextFieldValue
import com.dynatrace.android.internal.api.compose.InstrumentorComposeApi
import com.dynatrace.android.internal.api.compose14.model.DTInputTextModifier
import com.dynatrace.android.sessionreplay.tracking.TrackingManager

internal class InputTextHandler {
    // Last known input value per semantics id; a keystroke is tracked only when a known value changes.
    private var textInputValuesMap = mutableMapOf<Int, String>()

    fun onAttach(layoutInfo: LayoutInfo) {
        // A missing input modifier or a failing lookup yields null
        val inputTextModifier = try {
            layoutInfo.modifierInfo.find {
                it.modifier is DTInputTextModifier
            }?.modifier as DTInputTextModifier
        } catch (e: Exception) {
            null
        }

        // If the modifier has no compound node, nothing is stored, and later value changes for
        // this field are skipped.
        inputTextModifier?.compoundNode?.apply {
            this.layoutInfo = layoutInfo
        }
    }

    fun onDetach(layoutInfo: LayoutInfo) {
        // Once removed, a re-attached field has no previous value, so its first change is not
        // tracked.
        if (textInputValuesMap.containsKey(layoutInfo.semanticsId)) {
            textInputValuesMap.remove(layoutInfo.semanticsId)
        }
    }

    fun onTextFieldValueChange(input: TextFieldValue, modifier: Modifier) {
        // Without a compose view holder, the new text is not recorded either.
        val composeViewHolder = InstrumentorComposeApi.getComposeViewHolder() ?: return
        val newText = input.text

        modifier.foldIn(Unit) { _, outerWrapper ->
            if (outerWrapper is DTInputTextModifier) {
                val layoutInfo = outerWrapper.compoundNode?.layoutInfo ?: return@foldIn

                val oldValue = textInputValuesMap[layoutInfo.semanticsId]
                // The new text is stored before the comparison, so the first value seen only
                // primes the map. For example, with no entry and new text "a", "a" is stored and
                // nothing is tracked; a later "ab" is tracked.
                textInputValuesMap[layoutInfo.semanticsId] = newText

                if (oldValue == null || oldValue == newText) {
                    return@foldIn
                }

                // The value is already stored by now, so a change made while the layout is
                // detached is recorded but never tracked.
                val coordinates = layoutInfo.coordinates?.takeIf { it.isAttached } ?: return@foldIn

                TrackingManager
                    .trackingApi
                    .trackInputKeystroke(
                        inputValue = newText,
                        inputCoordinates = coordinates,
                        parentView = composeViewHolder.view,
                        parentWindow = composeViewHolder.window
                    )
            }
        }
    }

    fun onTextFieldStateFocus(coordinates: LayoutCoordinates?, annotatedString: AnnotatedString?, focused: Boolean) {
        // A null string is reported as empty text.
        val inputValue = annotatedString?.text.orEmpty()

        val composeViewHolder = InstrumentorComposeApi.getComposeViewHolder() ?: return

        // The coordinates may be null and are passed on unchanged. No stored value is read or
        // updated here.
        TrackingManager
            .trackingApi
            .trackInputFocus(
                inputValue = inputValue,
                inputCoordinates = coordinates,
                parentView = composeViewHolder.view,
                parentWindow = composeViewHolder.window,
                isFocused = focused
            )
    }
}

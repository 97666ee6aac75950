/*
 * Tracks text field keystrokes and focus changes for session replay. onAttach stores a node's
 * LayoutInfo on its input text modifier, so later value changes can find the field's semantics id
 * and coordinates even though they only carry the modifier chain. The last text for each semantics
 * id is cached, and onDetach drops that entry. Focus changes go straight to the tracking API
 * without using the cache.
 */
package com.dynatrace.android.internal.api.compose17.handler

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.LayoutInfo
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TextFieldValue
import com.dynatrace.android.internal.api.compose.InstrumentorComposeApi
import com.dynatrace.android.internal.api.compose17.model.DTInputTextModifier
import com.dynatrace.android.sessionreplay.tracking.TrackingManager

internal class InputTextHandler {

    /**
     * Keyed by LayoutInfo.semanticsId. An entry exists only after a field's value change has
     * reached onTextFieldValueChange.
     */
    private var textInputValuesMap = mutableMapOf<Int, String>() // <SemanticsId, text>

    fun onAttach(layoutInfo: LayoutInfo) {
        val inputTextModifier = try {
            layoutInfo.getModifierInfo().find { it.modifier is DTInputTextModifier }?.modifier as DTInputTextModifier
        } catch (e: Exception) {
            null
        } ?: return
        // If this layout info stays null, onTextFieldValueChange skips the field.
        inputTextModifier.compoundNode?.layoutInfo = layoutInfo
    }

    fun onDetach(layoutInfo: LayoutInfo) {
        if (layoutInfo.semanticsId in textInputValuesMap.keys) {
            textInputValuesMap.remove(layoutInfo.semanticsId)
        }
    }

    fun onTextFieldValueChange(input: TextFieldValue, modifier: Modifier) {
        val composeViewHolder = InstrumentorComposeApi.composeViewHolder ?: return

        // This should return value of the text input field
        val text = input.text
        // This should handle each element of the modifier chain and check
        // if this element is the compound we're looking for
        modifier.foldIn(Unit) { _: Unit, modifierElement: Modifier.Element ->
            when {
                modifierElement is DTInputTextModifier -> {
                    modifierElement.compoundNode?.layoutInfo?.let { layoutInfo ->
                        val lastText = textInputValuesMap[layoutInfo.semanticsId]
                        // The cache is written before the checks below, so the first value seen
                        // for a field is recorded but not tracked. For example, a first call with
                        // "a" stores it and returns, a later "ab" tracks "ab", and a repeated "ab"
                        // tracks nothing.
                        textInputValuesMap[layoutInfo.semanticsId] = text
                        if (lastText == null || lastText == text) return@foldIn
                        // Detached coordinates are skipped, but the text has already been cached.
                        layoutInfo.coordinates.takeIf { it.isAttached }?.let { coordinates ->
                            TrackingManager.trackingApi.trackInputKeystroke(
                                text = text,
                                coordinates = coordinates,
                                view = composeViewHolder.view,
                                window = composeViewHolder.window
                            )
                        }
                    }
                }

                else -> Unit
            }
        }
    }

    fun onTextFieldStateFocus(
        coordinates: LayoutCoordinates?,
        annotatedString: AnnotatedString?,
        focused: Boolean
    ) {
        // A null annotated string is reported as empty text, and null coordinates are passed on
        // unchanged.
        val text = annotatedString?.text ?: ""
        val composeViewHolder = InstrumentorComposeApi.composeViewHolder ?: return

        TrackingManager.trackingApi.trackInputFocus(
            text = text,
            coordinates = coordinates,
            view = composeViewHolder.view,
            window = composeViewHolder.window,
            focused = focused
        )
    }
}

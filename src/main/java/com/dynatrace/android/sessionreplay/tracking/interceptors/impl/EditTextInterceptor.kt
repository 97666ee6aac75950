/*
 * Turns focus changes and text changes of a text field into calls on the input tracker.
 * interceptView first marks the field in an InterceptionCache, then wraps the field's focus
 * listener and adds a TextWatcher. Gaining focus starts an input with the current text, the field
 * type and the secured and masked flags. Each change to the text while the field has focus adds a
 * keystroke carrying the whole current text. Losing focus ends the input with the final text.
 * Every call goes through the nullable inputTracker, so nothing is recorded while it is null.
 */
package com.dynatrace.android.sessionreplay.tracking.interceptors.impl

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.dynatrace.android.sessionreplay.tracking.interceptors.ViewInterceptor
import com.dynatrace.android.sessionreplay.tracking.model.UIView
import com.dynatrace.android.sessionreplay.tracking.trackers.TrackerFactory
import com.dynatrace.android.sessionreplay.tracking.utils.InterceptionCache
import com.dynatrace.android.sessionreplay.tracking.validator.masking.MaskingValidator
import com.dynatrace.android.sessionreplay.tracking.validator.masking.rules.SecuredViewValidator

/**
 * Tracks the input of a text field: focus starts it, each text change is a keystroke and losing
 * focus ends it. The app's own focus listener keeps being called. A field is hooked once.
 */
internal class EditTextInterceptor(
    private val trackerFactory: TrackerFactory,
    private val maskingValidator: MaskingValidator,
    private val securedViewValidator: SecuredViewValidator,
) : ViewInterceptor<EditText> {

    /**
     * Only presence is checked; the Boolean value is not read.
     */
    private val intercepted = InterceptionCache<EditText, Boolean>()

    override fun interceptView(view: EditText) {
        // Hooking twice would wrap the wrapper and add a second watcher, so starts, ends and
        // keystrokes would each be reported twice.
        if (intercepted.containsKey(view)) return
        intercepted[view] = true

        // Read before it is replaced, so the app's listener keeps running; a listener the app sets
        // later replaces this wrapper.
        val appFocusListener = view.onFocusChangeListener
        view.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                trackerFactory.inputTracker?.startInput(
                    UIView(view),
                    field = view.inputType.toString(),
                    name = view.fieldName(),
                    value = view.text.toString(),
                    isSecured = securedViewValidator.validate(view),
                    isMasked = maskingValidator.validate(view)
                )
            } else {
                trackerFactory.inputTracker?.endInput(
                    UIView(view),
                    field = view.inputType.toString(),
                    name = view.fieldName(),
                    value = view.text.toString()
                )
            }
            // The app's listener runs after tracking, with the same arguments.
            appFocusListener?.onFocusChange(v, hasFocus)
        }
        view.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // afterTextChanged also fires for text set in code; the focus check leaves out
                // changes made while the field has no focus, so keystrokes fall between the start
                // and the end of an input.
                if (view.hasFocus()) {
                    trackerFactory.inputTracker?.addKeystroke(UIView(view), s?.toString().orEmpty())
                }
            }
        })
    }

    /**
     * The resource entry name of the field, else its hint, else null.
     */
    private fun EditText.fieldName(): String? {
        if (id != View.NO_ID) {
            // getResourceEntryName throws for ids that have no resource entry, for example
            // generated ones; runCatching then falls through to the hint.
            runCatching { return resources.getResourceEntryName(id) }
        }
        return hint?.toString()
    }
}

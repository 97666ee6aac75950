/*
 * Shows a custom field as a text box whose keyboard, hint, counter and helper text follow the
 * field's type, mandatory flag and min/max bounds. The constructor inflates the layout, picks the
 * input type and sets the starting text. For TEXT and NUMERIC fields with both bounds set, it also
 * prepares the counter and helper settings, which onFocusChange shows only while the box has
 * focus. isInputValid checks the trimmed text against the mandatory flag and the range rule for
 * the field's type, then sets or clears the layout error. customValue reads the trimmed current
 * text back out.
 */
package es.milevik.carsharing.booking.views.customfields

import android.content.Context
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View

import androidx.core.view.isVisible

import com.google.android.material.textfield.TextInputEditText

import es.milevik.carsharing.R
import es.milevik.carsharing.common.ui.widget.MSEditText
import es.milevik.carsharing.data.network.api.glide.model.CustomFieldBoolean
import es.milevik.carsharing.data.network.api.glide.model.CustomFiledType
import es.milevik.carsharing.data.network.api.glide.model.GlideCustomValue
import es.milevik.carsharing.databinding.ViewCustomFieldInputTextBinding

class CustomFieldInputViewText @JvmOverloads constructor(
    context: Context,
    itemSelected: GlideCustomValue? = null,
) : CustomFieldInputView(context, itemSelected),
    View.OnFocusChangeListener {
    private val binding: ViewCustomFieldInputTextBinding
    private var ownCustomValue: GlideCustomValue? = null
    private val editText: TextInputEditText
    private val textInputLayout: MSEditText
    private var isMandatory = false
    private var isCounterEnabled = false
    private var isHelperTextEnabled = false
    private var helperText: String? = null

    init {
        binding = ViewCustomFieldInputTextBinding.inflate(LayoutInflater.from(context), this, true)
        editText = binding.editText
        textInputLayout = binding.textInputLayout
        editText.onFocusChangeListener = this
        // A missing field or type falls through to else, so the box defaults to plain text.
        val inputType = itemSelected?.companyCustomField?.fieldType.let {
            when (it) {
                CustomFiledType.PHONE_NUMBER -> InputType.TYPE_CLASS_PHONE
                CustomFiledType.TEXT -> InputType.TYPE_CLASS_TEXT
                CustomFiledType.NUMERIC -> InputType.TYPE_CLASS_NUMBER
                else -> InputType.TYPE_CLASS_TEXT
            }
        }
        editText.inputType = inputType

        // CONDITIONED is treated as mandatory, the same as TRUE.
        isMandatory = itemSelected?.companyCustomField?.let {
            it.mandatory == CustomFieldBoolean.TRUE ||
                it.mandatory == CustomFieldBoolean.CONDITIONED
        } ?: false

        val title = itemSelected?.companyCustomField?.getLocalizedLabel(isMandatory)
        textInputLayout.hint = title
        editText.setText(itemSelected?.value)

        val min = itemSelected?.companyCustomField?.min
        val max = itemSelected?.companyCustomField?.max

        // Counter and helper text only apply when both bounds are configured
        if (min != null && max != null) {
            // Index 0 holds min and index 1 holds max.
            val minAND = listOf(min, max).filterNotNull()
            val minRuleAnswer = minAND[0]
            val maxRuleAnswer = minAND[1]
            val isNumeric = itemSelected?.companyCustomField?.fieldType == CustomFiledType.NUMERIC
            val isTypeLetters = itemSelected?.companyCustomField?.fieldType == CustomFiledType.TEXT

            if (isTypeLetters) {
                // Only TEXT fields get a character counter, capped at max. Bounds that sum to
                // zero, such as min 0 and max 0, leave both the counter and the helper off.
                isCounterEnabled = (minRuleAnswer + maxRuleAnswer) > 0
                textInputLayout.counterMaxLength = maxRuleAnswer
            }
            // PHONE_NUMBER fields get no helper text even when both bounds are set.
            if (isNumeric || isTypeLetters) {
                isHelperTextEnabled = (minRuleAnswer + maxRuleAnswer) > 0
                helperText = if (isNumeric) {
                    context.getString(
                        R.string.GL_CAR_DETAILS_CUSTOM_FIELD_NUMERIC,
                        minRuleAnswer,
                        maxRuleAnswer,
                    )
                } else {
                    context.getString(
                        R.string.GL_CAR_DETAILS_CUSTOM_FIELD_TEXT,
                        minRuleAnswer,
                        maxRuleAnswer,
                    )
                }
            }
        }

        ownCustomValue = itemSelected
    }

    override fun isInputValid(): Boolean {
        var isValid = true
        // The text is trimmed, so input made only of spaces counts as empty for the mandatory
        // check.
        val text = editText.text?.trim()
        if (isMandatory == true && TextUtils.isEmpty(text)) {
            isValid = false
            textInputLayout.error =
                context.getString(R.string.VALIDATION_THIS_FIELD_IS_MANDATORY)
        }

        // Bounds are read through the customValue getter, so they follow any field set later
        // through the setter, not only the constructor's.
        val min = customValue?.companyCustomField?.min
        val max = customValue?.companyCustomField?.max
        // Range rules only apply when both bounds are configured
        if (min != null && max != null) {
            val minAND = listOf(min, max).filterNotNull()
            val minRuleAnswer = minAND[0]
            val maxRuleAnswer = minAND[1]

            when (customValue?.companyCustomField?.fieldType) {
                CustomFiledType.NUMERIC -> {
                    if (!TextUtils.isEmpty(text) && (!text.toString().matches("\\d+(?:\\.\\d+)?".toRegex()) || text.toString()
                        .toDouble() > maxRuleAnswer || text.toString().toDouble() < minRuleAnswer)
                    ) {
                        isValid = false
                        textInputLayout.error = context.getString(
                            R.string.GL_CAR_DETAILS_CUSTOM_FIELD_NUMERIC,
                            minRuleAnswer,
                            maxRuleAnswer,
                        )
                    }
                }
                CustomFiledType.PHONE_NUMBER -> {
                }
                CustomFiledType.TEXT -> {
                    // Length is measured on the trimmed text. Example with min 3 and max 5: "ab"
                    // has length 2, so it fails.
                    if (!TextUtils.isEmpty(text) && (text!!.length > maxRuleAnswer || text.length < minRuleAnswer)) {
                        isValid = false
                        textInputLayout.error = context.getString(
                            R.string.GL_CAR_DETAILS_CUSTOM_FIELD_TEXT,
                            minRuleAnswer,
                            maxRuleAnswer,
                        )
                    }
                }
                else -> {
                }
            }
        }

        // The error is cleared only when every check passed, so a failing check leaves its message
        // in place.
        if (isValid) {
            textInputLayout.error = null
        }

        // A hidden view always passes, even if an error was just set on it.
        return isVisible.not() || isValid
    }

    /**
     * The counter and helper appear only while focused and only if the constructor enabled them.
     * Losing focus hides them again.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        textInputLayout.isCounterEnabled = hasFocus && isCounterEnabled
        textInputLayout.isHelperTextEnabled = hasFocus && isHelperTextEnabled
        textInputLayout.helperText = if (hasFocus && isHelperTextEnabled) helperText else null
    }

    /**
     * The getter returns a new object holding the trimmed text. The setter replaces the stored
     * field and the text, but it does not recompute the input type, hint, mandatory flag, counter
     * or helper that the constructor set.
     */
    override var customValue: GlideCustomValue?
        get() = GlideCustomValue(
            ownCustomValue?.companyCustomField,
            ownCustomValue?.companyCustomFieldId,
            editText.text?.trim().toString(),
        )
        set(value) {
            ownCustomValue = value
            editText.setText(value?.value)
        }
}

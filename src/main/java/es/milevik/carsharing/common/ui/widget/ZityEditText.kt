/*
 * Builds a TextInputLayout wrapping a TextInputEditText at construction and fills both from XML
 * attributes when they are present. Text, error, filters, editability and text listeners are then
 * forwarded to the inner field or layout. The inner views are private, so every change goes
 * through these members.
 */
package es.milevik.carsharing.common.ui.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.doAfterTextChanged
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import es.milevik.carsharing.R
import es.milevik.carsharing.common.utils.ViewUtils

/**
 * A text field with its header as floating label and its error below, like ZityPickerWithDropdown
 * without the dropdown.
 */
class ZityEditText(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private val textInputLayout = TextInputLayout(context)
    /**
     * Created with the layout's context so the field takes the theme the layout applies.
     */
    private val textField = TextInputEditText(textInputLayout.context)

    val text: String?
        get() = textField.text?.toString()

    /**
     * The backing field only mirrors the last value set; null clears the message the layout shows.
     */
    var error: String? = null
        set(value) {
            field = value
            textInputLayout.error = value
        }

    /**
     * Setting filters replaces the whole array, including a LengthFilter made from
     * android:maxLength.
     */
    var filters: Array<InputFilter>
        get() = textField.filters
        set(value) {
            textField.filters = value
        }

    init {
        // TextInputLayout gives the edit text's params to its input frame, a LinearLayout child
        textInputLayout.addView(textField, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(textInputLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ZityEditText)
            // headerText wins over android:hint; with neither, the hint is null.
            textInputLayout.hint = ViewUtils.getStringFromResources(typedArray, R.styleable.ZityEditText_headerText)
                ?: typedArray.getString(R.styleable.ZityEditText_android_hint)
            // An absent text attribute gives null, which the field shows as empty.
            textField.setText(ViewUtils.getStringFromResources(typedArray, R.styleable.ZityEditText_text))
            // Without android:inputType the field keeps its current input type.
            textField.inputType = typedArray.getInt(R.styleable.ZityEditText_android_inputType, textField.inputType)
            // The value -1 marks an absent android:maxLength, while maxLength="10" installs a
            // single LengthFilter(10) in place of the existing filters.
            val maxLength = typedArray.getInt(R.styleable.ZityEditText_android_maxLength, -1)
            if (maxLength != -1) textField.filters = arrayOf(InputFilter.LengthFilter(maxLength))
            setEditable(typedArray.getBoolean(R.styleable.ZityEditText_isEditable, true))
            typedArray.recycle()
        }
    }

    fun setText(value: String?) {
        textField.setText(value)
    }

    fun setEditable(editable: Boolean) {
        textField.isFocusable = editable
        textField.isFocusableInTouchMode = editable
        textField.isEnabled = editable
    }

    /**
     * Unlike setEditable, this also disables the layout, so its hint and outline take the disabled
     * state too.
     */
    fun disable() {
        textInputLayout.isEnabled = false
        setEditable(false)
    }

    fun doAfterTextChanged(action: (text: String) -> Unit) {
        // A null Editable reaches the action as an empty string.
        textField.doAfterTextChanged { action(it?.toString().orEmpty()) }
    }

    /**
     * Each call adds another watcher, so calling twice runs both listeners.
     */
    fun doOnTextChanged(onTextChangedListener: (text: CharSequence?, start: Int, before: Int, count: Int) -> Unit) {
        textField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) =
                onTextChangedListener(s, start, before, count)

            override fun afterTextChanged(s: Editable?) {}
        })
    }
}

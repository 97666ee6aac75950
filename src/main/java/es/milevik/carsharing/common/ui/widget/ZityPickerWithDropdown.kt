/*
 * A labelled dropdown picker that inflates a text input layout around a selectable text field. Its
 * starting state comes from XML attributes, and callers can later set the text, header, error,
 * list items and listeners. The header becomes the layout's floating hint. The list given to
 * setItemsAdapter is both shown in the dropdown and kept, so a click on a filtered row can be
 * reported as an index into the full list. Focus given to the outer layout is passed on to the
 * inner field.
 */
package es.milevik.carsharing.common.ui.widget

import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import es.milevik.carsharing.R
import es.milevik.carsharing.common.utils.SpanUtils
import es.milevik.carsharing.common.utils.ViewUtils
import es.milevik.carsharing.databinding.ZityPickerWithDropdownBinding

class ZityPickerWithDropdown @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding =
        ZityPickerWithDropdownBinding.inflate(LayoutInflater.from(context), this, true)

    var text: String?
        get() = binding.textField.text?.toString()
        set(value) {
            // Passing false keeps this text, set from code, from filtering the dropdown rows.
            binding.textField.setText(value, false)
        }

    var headerText: CharSequence
        get() = binding.textInputLayout.hint.toString()
        set(value) {
            binding.textInputLayout.hint = value
            // The field's own hint is reset on every header change, so it shows the select-value
            // prompt rather than the header.
            binding.textField.hint = resources.getString(R.string.SELECT_VALUE)
        }

    var error: String? = null
        set(value) {
            field = value
            binding.textInputLayout.error = value
        }

    /**
     * Held only to look up indexes on click; duplicate strings resolve to the index of their first
     * occurrence.
     */
    private var items: List<String> = emptyList()

    init {
        // Lets the outer layout take focus, so onFocusChanged can pass it on to the text field.
        isFocusableInTouchMode = true
        initViewFromExtras(attrs)
    }

    private fun initViewFromExtras(attrs: AttributeSet?) {
        // Views built in code without attributes skip this and keep the inflated layout's
        // defaults.
        if (attrs == null) return
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ZityEditText)
        val text = ViewUtils.getStringFromResources(typedArray, R.styleable.ZityEditText_text) ?: ""
        val headerText = ViewUtils.getStringFromResources(typedArray, R.styleable.ZityEditText_headerText) ?: ""
        val isHeaderTextVisible =
            typedArray.getBoolean(R.styleable.ZityEditText_isHeaderTextVisible, true)
        val isEditable = typedArray.getBoolean(R.styleable.ZityEditText_isEditable, true)
        val isMandatory = typedArray.getBoolean(R.styleable.ZityEditText_isMandatory, false)
        val isAllCaps = typedArray.getBoolean(R.styleable.ZityEditText_isTextAllCaps, false)
        // -1 marks an absent attribute; setMaxLength and setGravity then leave the field
        // untouched.
        val maxLength = typedArray.getInt(R.styleable.ZityEditText_android_maxLength, -1)
        val gravity = typedArray.getInt(R.styleable.ZityEditText_android_gravity, -1)
        setMaxLength(maxLength)
        setGravity(gravity)
        // Every attribute value is already read into a local above, so the array can be released
        // before the values are applied.
        typedArray.recycle()

        val headerSpan = SpanUtils.createSpanMandatory(context, headerText, isMandatory)
        if (isAllCaps) binding.textField.filters = arrayOf(InputFilter.AllCaps())
        this.text = text
        this.headerText = headerSpan
        // This must run after the headerText setter, which would otherwise write the header back
        // into the hint.
        if (!isHeaderTextVisible) binding.textInputLayout.hint = ""
        binding.textField.apply {
            // A non-editable picker is neither focusable nor enabled, but it stays clickable.
            isFocusable = isEditable
            isEnabled = isEditable
            isClickable = true
        }
    }

    private fun setMaxLength(maxLength: Int) {
        if (maxLength != -1) {
            binding.textField.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        }
    }

    private fun setGravity(gravity: Int) {
        if (gravity != -1) {
            binding.textField.gravity = gravity
        }
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)

        if (gainFocus) {
            // Moves focus from the container into the field, so focusing the picker focuses its
            // input.
            binding.textField.requestFocus()
        }
    }

    fun setMandatory() {
        // The getter returns the hint as a plain string, so any earlier span styling is dropped
        // before the mandatory span is rebuilt.
        headerText = SpanUtils.createSpanMandatory(context, headerText.toString(), true)
    }

    /**
     * enable/disable let this widget change its enabled state at runtime.
     */
    fun enable() {
        binding.textInputLayout.isEnabled = true
        binding.textField.apply {
            isClickable = true
            isEnabled = true
            setTextColor(ResourcesCompat.getColor(resources, R.color.onSecondary, null))
        }
        binding.textInputLayout.endIconDrawable = ContextCompat.getDrawable(context, R.drawable.arrow_down)
    }

    fun disable() {
        binding.textInputLayout.isEnabled = false
        binding.textField.apply {
            isClickable = false
            isEnabled = false
            setTextColor(
                ResourcesCompat.getColor(resources, R.color.onSurface, null)
            )
        }
        // Clearing the end icon hides the dropdown arrow while disabled; enable sets it back.
        binding.textInputLayout.endIconDrawable = null
    }

    fun setItemsAdapter(items: List<String>) {
        this.items = items
        // The adapter's filter narrows the rows as text is typed, which is why click positions are
        // mapped back through items.
        val adapter = ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, items)
        binding.textField.setAdapter(adapter)
    }

    /**
     * @param onItemClick method to return the item selected index from list of spinner
     * @see setItemsAdapter to set items
     */
    fun setOnItemClickListener(onItemClick: (Int) -> Unit) {
        // The dropdown's position counts the rows its filter left; the item's index in the given list is handed on.
        binding.textField.setOnItemClickListener { parent, _, i, _ -> onItemClick(items.indexOf(parent.getItemAtPosition(i))) }
    }

    /**
     * Calls onTextChangedListener every time the text changes.
     */
    fun doOnTextChanged(onTextChangedListener: (text: CharSequence?, start: Int, before: Int, count: Int) -> Unit) {
        // Each call adds another watcher and earlier ones stay attached; only onTextChanged is
        // forwarded.
        binding.textField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) =
                onTextChangedListener(s, start, before, count)

            override fun afterTextChanged(s: Editable?) {}
        })
    }
}

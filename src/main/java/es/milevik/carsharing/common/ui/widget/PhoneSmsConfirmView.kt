/*
 * Shows a six-digit SMS code as a row of boxes that mirrors one inner text field. Every edit to
 * that field reaches onTextChanged through a TextWatcher, which first passes the raw text to the
 * doAfterTextChanged callback and then redraws the boxes. The first n boxes show the n typed
 * characters on the "fill" drawable, and the rest are blanked on the "empty" drawable. Six
 * characters also notify OnSmsCodeCompletionListener. Focus given to this view is forwarded to the
 * field, so typing always goes there.
 */
package es.milevik.carsharing.common.ui.widget

import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import es.milevik.carsharing.R
import es.milevik.carsharing.databinding.PhoneSmsConfirmViewBinding

class PhoneSmsConfirmView @JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    interface OnSmsCodeCompletionListener {
        fun onCodeCompleted()
    }

    // Declared before the init block so the inflated views exist when setUpView and setupListeners
    // run, since Kotlin runs property initializers and init blocks in source order.
    private val binding = PhoneSmsConfirmViewBinding.inflate(LayoutInflater.from(context), this, true)

    // Single completion callback, also settable through setCodeListener; a later assignment
    // replaces the earlier one.
    var listener: OnSmsCodeCompletionListener? = null
    private var afterTextChangedListener: ((String) -> Unit)? = null

    init {
        setUpView()
        setupListeners()
    }

    private fun setUpView() {
        binding.apply {
            // Applies to this container, not the binding, so touching it can take focus, which
            // onFocusChanged then hands to the text field.
            isFocusableInTouchMode = true
            textfield.apply {
                // Blocks long-press on the field so the per-box display can't be bypassed through
                // its selection menu.
                isLongClickable = false
                isFocusableInTouchMode = true
                isClickable = true
            }
        }
    }

    // Keeps only the latest callback; it receives the full field text on every change, before the
    // boxes are redrawn.
    fun doAfterTextChanged(afterTextChangedListener: (String) -> Unit) {
        this.afterTextChangedListener = afterTextChangedListener
    }

    // Overloads View.setOnClickListener and attaches to the inner field, so it replaces the
    // listener from setupListeners and the cursor no longer jumps to the end on click.
    fun setOnClickListener(
        clickListener: () -> Unit
    ) {
        binding.apply {
            textfield.setOnClickListener {
                clickListener()
            }
        }
    }

    fun clearNumbers() {
        clearAllText()
    }

    fun setCodeListener(listener: OnSmsCodeCompletionListener) {
        this.listener = listener
    }

    // Goes through the watcher like typing, so a six-character code both fills every box and fires
    // onCodeCompleted.
    fun setCodeText(smsCode: String) {
        binding.textfield.setText(smsCode)
    }

    fun setText(value: String) {
        binding.textfield.setText(value)
    }

    fun getText(): String {
        return binding.textfield.text.toString()
    }

    // Clearing the field re-enters the watcher; the box reset below is also done directly so the
    // display is blank right away.
    private fun clearAllText() {
        binding.apply {
            textfield.text?.clear()
            listOf(
                numberOneText,
                numberTwoText,
                numberThreeText,
                numberFourText,
                numberFiveText,
                numberSixText
            ).forEach { it.text = "" }
            listOf(numberOne, numberTwo, numberThree, numberFour, numberFive, numberSix).forEach {
                it.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_phone_sms_code_empty, null)
            }
        }
    }

    // Forwarding focus keeps keyboard input in the inner field whichever child or direction focus
    // came from.
    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        if (gainFocus) {
            binding.textfield.requestFocus()
        }
    }

    private fun setupListeners() {
        binding.apply {
            textfield.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(editable: Editable?) {
                    onTextChanged(editable.toString())
                }
            })

            textfield.setOnClickListener {
                // Keeps the cursor at the end so new digits append and the boxes stay in
                // left-to-right order.
                textfield.setSelection(textfield.length())
            }
        }
    }

    // For each length from one to six the first n text views are filled from getText() and the
    // remaining ones are blanked. For example, "123" shows 1, 2 and 3 on the fill drawable and
    // leaves boxes four to six empty, and deleting back to "12" clears box three again.
    private fun onTextChanged(newText: String) {
        binding.apply {
            afterTextChangedListener?.invoke(newText)
            when (newText.length) {
                1 -> {
                    // For length one the fill drawable is put on numberOneText itself, unlike the
                    // other cases, which set it on the box views.
                    numberOneText.text = getText()[0].toString()
                    numberOneText.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_phone_sms_code_fill, null)
                    listOf(
                        numberTwoText,
                        numberThreeText,
                        numberFourText,
                        numberFiveText,
                        numberSixText,
                    ).forEach {
                        it.text = ""
                    }
                    listOf(
                        numberTwo,
                        numberThree,
                        numberFour,
                        numberFive,
                        numberSix
                    ).forEach {
                        it.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_phone_sms_code_empty, null)
                    }
                }
                2 -> {
                    listOf(
                        numberOneText,
                        numberTwoText,
                    ).forEachIndexed { index, textView ->
                        textView.text = getText()[index].toString()
                    }
                    listOf(
                        numberOne,
                        numberTwo,
                    ).forEach {
                        it.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_phone_sms_code_fill, null)
                    }
                    listOf(
                        numberThreeText,
                        numberFourText,
                        numberFiveText,
                        numberSixText,
                    ).forEach {
                        it.text = ""
                    }
                    listOf(
                        numberThree,
                        numberFour,
                        numberFive,
                        numberSix
                    ).forEach {
                        it.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_phone_sms_code_empty, null)
                    }
                }
                3 -> {
                    listOf(
                        numberOneText,
                        numberTwoText,
                        numberThreeText
                    ).forEachIndexed { index, textView ->
                        textView.text = getText()[index].toString()
                    }
                    listOf(
                        numberOne,
                        numberTwo,
                        numberThree
                    ).forEach {
                        it.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_phone_sms_code_fill, null)
                    }
                    listOf(
                        numberFourText,
                        numberFiveText,
                        numberSixText,
                    ).forEach {
                        it.text = ""
                    }
                    listOf(
                        numberFour,
                        numberFive,
                        numberSix
                    ).forEach {
                        it.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_phone_sms_code_empty, null)
                    }
                }
                4 -> {
                    listOf(
                        numberOneText,
                        numberTwoText,
                        numberThreeText,
                        numberFourText
                    ).forEachIndexed { index, textView ->
                        textView.text = getText()[index].toString()
                    }
                    listOf(
                        numberOne,
                        numberTwo,
                        numberThree,
                        numberFour
                    ).forEach {
                        it.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_phone_sms_code_fill, null)
                    }
                    listOf(
                        numberFiveText,
                        numberSixText,
                    ).forEach {
                        it.text = ""
                    }
                    listOf(
                        numberFive,
                        numberSix
                    ).forEach {
                        it.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_phone_sms_code_empty, null)
                    }
                }
                5 -> {
                    listOf(
                        numberOneText,
                        numberTwoText,
                        numberThreeText,
                        numberFourText,
                        numberFiveText,
                    ).forEachIndexed { index, textView ->
                        textView.text = getText()[index].toString()
                    }
                    listOf(
                        numberOne,
                        numberTwo,
                        numberThree,
                        numberFour,
                        numberFive
                    ).forEach {
                        it.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_phone_sms_code_fill, null)
                    }
                    listOf(
                        numberSixText,
                    ).forEach {
                        it.text = ""
                    }
                    listOf(
                        numberSix
                    ).forEach {
                        it.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_phone_sms_code_empty, null)
                    }
                }
                6 -> {
                    listOf(
                        numberOneText,
                        numberTwoText,
                        numberThreeText,
                        numberFourText,
                        numberFiveText,
                        numberSixText,
                    ).forEachIndexed { index, textView ->
                        textView.text = getText()[index].toString()
                    }
                    listOf(
                        numberOne,
                        numberTwo,
                        numberThree,
                        numberFour,
                        numberFive,
                        numberSix
                    ).forEach {
                        it.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_phone_sms_code_fill, null)
                    }
                    // Fires on every change that leaves exactly six characters, including a
                    // replacement of one full code with another.
                    listener?.onCodeCompleted()
                }
                else -> {
                    // Reached for empty text and for more than six characters; a seven-character
                    // paste such as "1234567" clears the field and every box rather than being cut
                    // to six.
                    clearAllText()
                    // Also undoes the background that the length-one case puts on numberOneText.
                    if (newText.isBlank())
                        numberOneText.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_phone_sms_code_empty, null)
                }
            }
        }
    }

}

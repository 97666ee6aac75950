/*
 * Collects a six-digit SMS code typed across six single-character fields and hands it to a
 * listener. Each field's key listener and text watcher move focus between neighbours. Every text
 * change rebuilds code from all six fields, and once it holds six digits validateCode flags the
 * SMS as requested in local storage and passes the code on. The two links and showErrorCode are
 * the host's other ways of working with this view.
 */
package es.milevik.carsharing.authentication.signup

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.data.local.LocalStorageManager
import es.milevik.carsharing.databinding.CodeSectionViewBinding

class CodeSectionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var listener: OnCodeSectionClickListener? = null
    private val localStorageManager = Injector.localStorageManager
    private val binding = CodeSectionViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Joined text of the six fields, rebuilt on every change and used for validation.
     */
    private var code = ""
    /**
     * The index in this list drives the focus moves forward and back.
     */
    private val editTexts = listOf(
        binding.numberOne,
        binding.numberTwo,
        binding.numberThree,
        binding.numberFour,
        binding.numberFive,
        binding.numberSix
    )

    var codeNumbers: List<Char>? = null
        set(value) {
            field = value
            // Expects at least six characters. Each setText fires that field's watcher, so filling
            // the sixth field here can trigger validateCode before code is assigned below.
            binding.numberOne.setText(value?.get(0).toString())
            binding.numberTwo.setText(value?.get(1).toString())
            binding.numberThree.setText(value?.get(2).toString())
            binding.numberFour.setText(value?.get(3).toString())
            binding.numberFive.setText(value?.get(4).toString())
            binding.numberSix.setText(value?.get(5).toString())

            code = value?.joinToString("") ?: ""
        }

    init {
        binding.wrongNumber.setOnClickListener {
            listener?.wrongNumber()
        }
        binding.notReceivedCode.setOnClickListener {
            listener?.resendCode()
        }
        setCodeTextWatcher()
    }

    fun setOnCodeSectionClickListener(listener: OnCodeSectionClickListener) {
        this.listener = listener
    }

    private fun setCodeTextWatcher() {
        editTexts.forEachIndexed { index, editText ->
            // Backspace on an empty field moves focus back to the previous one
            editText.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                    if (editText.text.isEmpty() && index > 0) {
                        editTexts[index - 1].apply {
                            requestFocus()
                            // The cursor goes after the previous field's digit so the next
                            // backspace deletes it.
                            setSelection(text.length)
                        }
                        // Returning true consumes the delete so the default handling does not also
                        // run.
                        return@setOnKeyListener true
                    }
                }
                false
            }

            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (!s.isNullOrEmpty()) {
                        if (s.length > 1) {
                            // Keeps only the first character, so pasting "47" leaves "4". This
                            // setText re-enters the watcher with one character, which advances
                            // focus and rebuilds code, so this call returns early.
                            editText.setText(s[0].toString())
                            editText.setSelection(1)
                            return
                        }
                        if (index < editTexts.size - 1) {
                            editTexts[index + 1].requestFocus()
                        }
                    } else if (s.isNullOrEmpty() && index > 0) {
                        // Clearing a field steps focus back one, except in the first field.
                        editTexts[index - 1].requestFocus()
                    }

                    code = editTexts.joinToString("") { it.text.toString() }

                    // Partial or non-digit input only updates code. A full six digits such as
                    // "123456" starts validation.
                    if (code.length == 6 && code.all { it.isDigit() }) {
                        validateCode(code)
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })
        }
    }

    private fun validateCode(code: String) {
        if (code.length == 6) {
            // The flag is stored before the listener runs, whatever the listener then does with
            // the code.
            localStorageManager.requestedSms = true
            listener?.validateSmsCode(code)
        }
    }

    /**
     * Shows the error message and swaps every field's background. Nothing in this view restores
     * them.
     */
    fun showErrorCode() {
        binding.messageErrorCode.visibility = VISIBLE
        editTexts.forEach { editText ->
            editText.background =
                ContextCompat.getDrawable(context, R.drawable.bg_phone_sms_code_error_mobilize)
        }
    }


    interface OnCodeSectionClickListener {
        fun wrongNumber()
        fun resendCode()
        fun validateSmsCode(code: String)
    }
}

/*
 * Base dialog that builds its view binding during construction and sets it as content at once,
 * then in onCreate stretches the window to full size with a transparent background before calling
 * the subclass init hook.
 */
package es.milevik.carsharing.common.ui.base

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.common.utils.ViewUtils

abstract class ViewBindingBaseDialog<T : ViewBinding>(
        context: Context,
        @StyleRes theme: Int = R.style.DialogTheme,
        private val handleInsets: Boolean = false
) : Dialog(context, theme) {

    abstract fun onCreateBinding(): T

    /**
     * onCreateBinding runs inside the base constructor, before subclass properties are
     * initialized, so it may use context but not the subclass's own fields.
     */
    protected val binding: T = onCreateBinding()

    init {
        setContentView(binding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        super.onCreate(savedInstanceState)

        if (handleInsets) {
            ViewUtils.applySystemAndImeInsets(binding.root)
        }

        init()
    }

    open fun init() {
    }

    protected fun getString(@StringRes stringRes: Int): String {
        return context.getString(stringRes)
    }
}

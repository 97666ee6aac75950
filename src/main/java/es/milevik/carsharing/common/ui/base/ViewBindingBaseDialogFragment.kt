/*
 * A subclass supplies bindingInflater and may override init. The base sets the dialog style in
 * onCreate, builds the binding and the optional inset padding in onCreateView, and sizes the
 * window in onStart. init runs after binding is assigned, so init and later callbacks may read
 * binding. Reading binding before onCreateView throws UninitializedPropertyAccessException.
 */
package es.milevik.carsharing.common.ui.base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.common.utils.ViewUtils

/**
 * Dialog fragment with the same shape as ViewBindingBaseDialog: a full-screen window with a
 * transparent background, so the layout draws its own backdrop. The binding is created with each
 * view, and init runs after it.
 */
abstract class ViewBindingBaseDialogFragment<T : ViewBinding>(
    private val handleInsets: Boolean = false
) : DialogFragment() {

    lateinit var binding: T
        protected set

    protected abstract val bindingInflater: (LayoutInflater) -> ViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set before the dialog is created, which happens after onCreate.
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = bindingInflater(inflater) as T
        if (handleInsets) ViewUtils.applySystemAndImeInsets(binding.root)
        init()
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // A null dialog or window skips the sizing.
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    protected open fun init() {
    }
}

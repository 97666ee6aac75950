package es.milevik.carsharing.common.ui.base

import android.content.Context
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

abstract class BaseDialogFragmentWithListener<T : ViewBinding, V>(
    handleInsets: Boolean = false
) : ViewBindingBaseDialogFragment<T>(handleInsets) {

    protected var listener: V? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // V is erased at run time, so each candidate is checked against the listener type that
        // the dialog names where it extends this class: the parent fragment wins, the activity is
        // the fallback, and listener stays null if neither implements V.
        val listenerType = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1] as Class<*>
        listener = (parentFragment?.takeIf(listenerType::isInstance) ?: activity?.takeIf(listenerType::isInstance)) as V?
    }
}

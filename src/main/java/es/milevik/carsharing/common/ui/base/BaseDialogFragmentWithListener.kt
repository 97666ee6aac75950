package es.milevik.carsharing.common.ui.base

import android.content.Context
import androidx.viewbinding.ViewBinding

abstract class BaseDialogFragmentWithListener<T : ViewBinding, V>(
    handleInsets: Boolean = false
) : ViewBindingBaseDialogFragment<T>(handleInsets) {

    protected var listener: V? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Unchecked cast: the parent fragment wins, the activity is the fallback, and listener
        // stays null if neither implements V.
        listener = parentFragment as? V ?: activity as? V
    }
}

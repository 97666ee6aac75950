/*
 * Provides a dialog asking whether to cancel a rental, with one shared instance held in the
 * companion. showInstance builds the dialog only when none exists, attaches the given listener and
 * shows it if it is not already showing. The dismiss listener clears the instance, so the next
 * call builds a fresh dialog. The cancel button notifies the listener before dismissing, while the
 * dismiss button and a tap on the root only dismiss.
 */
package es.milevik.carsharing.map.cancellation

import android.content.Context
import es.milevik.carsharing.R
import es.milevik.carsharing.common.ui.base.ViewBindingBaseDialog
import es.milevik.carsharing.common.ui.widget.RentalOptionsView
import es.milevik.carsharing.databinding.RentalCancelDialogBinding

class CancelRentalDialog(
    context: Context
): ViewBindingBaseDialog<RentalCancelDialogBinding>(context, R.style.TranslucentDialogTheme) {

    override fun onCreateBinding(): RentalCancelDialogBinding {
        return RentalCancelDialogBinding.inflate(layoutInflater)
    }

    private var listener: RentalOptionsView.OnRentalOptionsViewClickListener? = null

    public override fun init() {
        super.init()
        binding.cancelButton.setOnClickListener {
            listener?.onCancelRentalClick()
            dismiss()
        }
        listOf(
            binding.dismissButton,
            binding.root
        ).forEach { view ->
            view.setOnClickListener {
                dismiss()
            }
        }
    }

    companion object {
       private var instance: CancelRentalDialog? = null

        fun showInstance(context: Context, listener: RentalOptionsView.OnRentalOptionsViewClickListener) {
            if (instance == null) {
                instance = CancelRentalDialog(context).apply {
                    setCancelable(true)
                    setOnDismissListener {
                        instance = null
                    }
                }
            }
            instance
                ?.takeIf { !it.isShowing }
                ?.also {
                    // The listener is set on every show, so the latest caller's listener replaces
                    // any earlier one.
                    it.listener = listener
                    it.show()
                }
        }

        fun dismissInstance() {
            instance?.dismiss()
        }

    }
}

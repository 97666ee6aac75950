/*
 * Presents a dialog that lists every CancellationReason as a checkable row and reports the result
 * through Listener. The dialog keeps the row models in reasonsList and hands that same list to the
 * adapter. It receives selections back through ICancellationReason, and each selection rewrites
 * the checked flags, refreshes the adapter and sets whether send is enabled. As in the cancel
 * dialog, the companion holds one instance that is cleared on dismiss. setCancelable(false) stops
 * back presses and outside touches from closing it.
 */
package es.milevik.carsharing.map.cancellation

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import es.milevik.carsharing.common.extensions.toArrayList
import es.milevik.carsharing.common.ui.base.ViewBindingBaseDialog
import es.milevik.carsharing.data.network.socket.model.CancellationReason
import es.milevik.carsharing.databinding.CancellationReasonsDialogBinding
import es.milevik.carsharing.map.cancellation.recyclerview.CancellationReasonModel
import es.milevik.carsharing.map.cancellation.recyclerview.adapter.CancellationReasonsAdapter

class CancelRentalReasonDialog(
    context: Context
): ViewBindingBaseDialog<CancellationReasonsDialogBinding>(context), ICancellationReason {

    interface Listener {
        fun onSendClick(reason: CancellationReason)
        fun onSkipClick()
    }

    override fun onCreateBinding(): CancellationReasonsDialogBinding {
        return CancellationReasonsDialogBinding.inflate(layoutInflater)
    }

    private var listener: Listener? = null
    /**
     * One model per enum entry, in declaration order, and each starts unchecked.
     */
    private val reasonsList = CancellationReason.entries.map { CancellationReasonModel(it, false) }.toArrayList()

    public override fun init() {
        super.init()
        initRecyclerView()
        binding.sendButton.setOnClickListener {
            onSendButtonClicked()
        }
        listOf(
            binding.skipButton,
            binding.closeIcon
        ).forEach { view ->
            view.setOnClickListener {
                onSkipButtonClicked()
            }
        }
    }

    private fun initRecyclerView() {
        binding.recyclerview.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = CancellationReasonsAdapter(reasonsList, this@CancelRentalReasonDialog)
        }
    }

    private fun onSendButtonClicked() {
       val adapter = binding.recyclerview.adapter as CancellationReasonsAdapter

        // With no selected row, the listener is not called, but the dialog still closes.
        adapter.getSelectedItem()?.let { listener?.onSendClick(it) }
        dismiss()
    }

    private fun onSkipButtonClicked() {
        listener?.onSkipClick()
        dismiss()
    }

    override fun onNewReasonSelected(cancellationReason: CancellationReasonModel) {
        // Only the item equal to the picked model stays checked, so choosing the third row after
        // the first leaves just the third checked.
        reasonsList.forEach { item ->
            item.isChecked = item == cancellationReason
        }
        (binding.recyclerview.adapter as? CancellationReasonsAdapter)?.update()
        // After this update, send is enabled exactly when some row is checked.
        binding.sendButton.isEnabled = reasonsList.any() { it.isChecked }
    }

    companion object {
       private var instance: CancelRentalReasonDialog? = null

        fun showInstance(context: Context, listener: Listener) {
            if (instance == null) {
                instance = CancelRentalReasonDialog(context).apply {
                    setCancelable(false)
                    setOnDismissListener {
                        instance = null
                    }
                }
            }
            instance
                ?.takeIf { !it.isShowing }
                ?.also {
                    it.listener = listener
                    it.show()
                }
        }

        fun dismissInstance() {
            instance?.dismiss()
        }

    }
}

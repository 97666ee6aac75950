/*
 * Shows one translucent dialog with buttons for going to trips or to the wallet. The companion
 * holds a single shared instance, cleared on dismiss or on window detach, so repeated showInstance
 * calls reuse it instead of stacking dialogs.
 */
package es.milevik.carsharing.map

import android.content.Context
import es.milevik.carsharing.R
import es.milevik.carsharing.common.ui.base.ViewBindingBaseDialog
import es.milevik.carsharing.databinding.UnpaidTripDialogBinding

class UnpaidTripDialog(
    context: Context
) : ViewBindingBaseDialog<UnpaidTripDialogBinding>(
    context,
    R.style.TranslucentDialogTheme
) {

    interface OnClickListener {
        fun onGoToTripsClick()
        fun onGoToWalletClick()
    }

    companion object {
        // Single shared dialog, released again when it is dismissed
        private var instance: UnpaidTripDialog? = null
        /**
         * The listener is set only when a new dialog is created. If one already exists, the passed
         * listener is ignored and the existing dialog is shown only if hidden.
         */
        fun showInstance(context: Context, listener: OnClickListener) {
            if (instance == null) {
                instance = UnpaidTripDialog(context).apply {
                    setOnClickListener(listener)
                    setOnDismissListener { instance = null }
                }
            }
            if (instance?.isShowing == false) instance?.show()
        }
    }

    private var onClickListener: OnClickListener? = null

    override fun onCreateBinding() = UnpaidTripDialogBinding.inflate(layoutInflater)

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The identity check stops a stale dialog detaching from clearing a newer instance.
        if (instance === this) instance = null
    }

    override fun init() {
        initButtons()
    }

    fun setOnClickListener(listener: OnClickListener) {
        this.onClickListener = listener
    }

    private fun initButtons() {
        // The listener runs before dismiss. With no listener set, the button only dismisses.
        binding.goToTrips.setOnClickListener {
            onClickListener?.onGoToTripsClick()
            dismiss()
        }
        binding.goToWallet.setOnClickListener {
            onClickListener?.onGoToWalletClick()
            dismiss()
        }
    }
}

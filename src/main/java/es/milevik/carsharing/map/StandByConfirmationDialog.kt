/*
 * Shows a dialog asking the user to confirm a standby, with a description that embeds the standby
 * fare in bold. Callers go through showInstance, which keeps one shared dialog and stores the
 * listener and fare on it before showing it. The start-standby button notifies that listener and
 * closes the dialog, while the continue button and taps on the root only close it.
 */
package es.milevik.carsharing.map

import android.content.Context
import es.milevik.carsharing.R
import es.milevik.carsharing.common.extensions.NumberFormats
import es.milevik.carsharing.common.ui.base.ViewBindingBaseDialog
import es.milevik.carsharing.common.ui.widget.RentalOptionsView
import es.milevik.carsharing.common.utils.SpanUtils
import es.milevik.carsharing.databinding.StandByDialogBinding

class StandByConfirmationDialog(context: Context) : ViewBindingBaseDialog<StandByDialogBinding>(
    context,
    R.style.TranslucentDialogTheme
) {

    override fun onCreateBinding() = StandByDialogBinding.inflate(layoutInflater)

    override fun init() {
        super.init()

        // The fare, formatted by NumberFormats.TwoRequiredDecimals, is placed in the bold fragment
        // first, and that fragment is then placed in the full sentence so SpanUtils can find it
        // and bold it.
        val standbyForDescription = context.getString(
            R.string.STANDBY_DESCRIPTION_TEXT_BOLD,
            NumberFormats.TwoRequiredDecimals.format(standByFare)
        )
        val standbyDescription = context.getString(
            R.string.STANDBY_DESCRIPTION_TEXT, standbyForDescription
        )

        binding.description.text = SpanUtils.createBoldSpan(
            context,
            standbyDescription,
            standbyForDescription,
            )


        binding.standbyButton.setOnClickListener {
            listener?.onStartStandbyClick()
            dismiss()
        }

        binding.continueButton.setOnClickListener {
            dismiss()
        }

        binding.root.setOnClickListener {
            dismiss()
        }
    }

    private var listener: RentalOptionsView.OnRentalOptionsViewClickListener? = null
    /**
     * Read in init; showInstance assigns it together with listener before calling show().
     */
    private var standByFare: Double = 0.0

    companion object {
        private var instance: StandByConfirmationDialog? = null

        fun showInstance(context: Context, standByFare: Double, listener: RentalOptionsView.OnRentalOptionsViewClickListener) {
            if (instance == null) {
                instance = StandByConfirmationDialog(context)
                instance?.setCancelable(true)
                // Clearing the shared reference on dismiss lets the next showInstance build a
                // fresh dialog.
                instance?.setOnDismissListener { instance = null }
            }

            // While the dialog is already showing, the call is ignored, so the new fare and
            // listener are not applied.
            if (instance?.isShowing == false) {
                instance?.apply {
                    this.listener = listener
                    this.standByFare = standByFare
                    show()
                }
            }
        }

        fun dismissInstance() {
            instance?.dismiss()
        }
    }
}

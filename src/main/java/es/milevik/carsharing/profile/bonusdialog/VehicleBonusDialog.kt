/*
 * Shows a bonus offer for booking a car. showInstance stores the incentive and a booking callback
 * on one shared instance and shows it. init puts the formatted bonus into the body text, with the
 * bonus phrase in bold, and builds a footer from the percentage, trip cost, value and expiry. The
 * book button runs the callback and then dismisses; tapping the root or the close button only
 * dismisses.
 */
package es.milevik.carsharing.profile.bonusdialog

import android.content.Context
import es.milevik.carsharing.R
import es.milevik.carsharing.common.extensions.NumberFormats
import es.milevik.carsharing.common.extensions.format
import es.milevik.carsharing.common.extensions.orZero
import es.milevik.carsharing.common.ui.base.ViewBindingBaseDialog
import es.milevik.carsharing.common.utils.SpanUtils
import es.milevik.carsharing.databinding.VehicleBonusDialogBinding
import es.milevik.carsharing.model.Incentive

class VehicleBonusDialog constructor(
    context: Context
) : ViewBindingBaseDialog<VehicleBonusDialogBinding>(
    context = context,
    theme = R.style.TranslucentDialogTheme
) {

    private var incentive: Incentive? = null

    private var onBookButtonClickListener: (() -> Unit)? = null

    override fun onCreateBinding(): VehicleBonusDialogBinding = VehicleBonusDialogBinding.inflate(
        layoutInflater
    )

    override fun init() {
        super.init()
        binding.run {
            root.setOnClickListener { dismiss() }
            btnClose.setOnClickListener { dismiss() }
            btnPositive.setOnClickListener {
                onBookButtonClickListener?.invoke()
                dismiss()
            }
            // The body and the bold phrase are both built from this one formatted value, so the
            // phrase passed to createBoldSpan uses the same amount as the body.
            val bonus = incentive?.value.format(NumberFormats.TwoOptionalDecimals)
            val dialogBody = context.getString(R.string.BOOK_THIS_CAR_RENT_NOW, bonus)
            val boldText = context.getString(R.string.BONUS_TITLE_BOLD, bonus)
            binding.dialogBody.text = SpanUtils.createBoldSpan(
                context = context,
                text = dialogBody,
                phrase = boldText
            )
            dialogFooter.text = getIncentiveText(incentive)
        }
    }

    /**
     * The method builds a string even when the incentive is null. A null bonusExpire becomes 0
     * through orZero before it is turned into text.
     */
    private fun getIncentiveText(incentive: Incentive?): String {
        val value = incentive?.value.format(NumberFormats.TwoOptionalDecimals)
        val tripCost = incentive?.tripCost.format(NumberFormats.TwoOptionalDecimals)
        val percentage = incentive?.percentage.format(NumberFormats.TwoOptionalDecimals)
        return context.getString(
            R.string.BOOK_THIS_CAR_PERCENTAGE,
            percentage,
            tripCost,
            value,
            incentive?.bonusExpire.orZero().toString()
        )
    }

    companion object {

        private var instance: VehicleBonusDialog? = null

        fun showInstance(
            incentive: Incentive,
            context: Context,
            onBookButtonClick: () -> Unit
        ) {
            if (instance == null) {
                instance = VehicleBonusDialog(context).apply {
                    setOnDismissListener { instance = null }
                }
            }

            // The incentive and callback are replaced even when the dialog is already open, so a
            // later book tap runs the newest callback. show() is called only if the dialog is not
            // showing.
            instance?.run {
                this.incentive = incentive
                onBookButtonClickListener = onBookButtonClick
            }

            if (instance?.isShowing != true) {
                instance?.show()
            }
        }

        /**
         * Dismissing also clears the shared instance through the dismiss listener set in
         * showInstance.
         */
        fun dismissInstance() {
            instance?.dismiss()
        }
    }
}

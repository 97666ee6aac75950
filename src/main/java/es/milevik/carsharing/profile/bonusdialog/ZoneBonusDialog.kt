/*
 * Shows a zone bonus dialog. showInstance stores the incentive on one shared instance and shows
 * it. init writes a description with the bonus phrase underlined in yellow, and a footer built
 * from the percentage, trip cost, value and expiry. The close button, the root and the OK button
 * all just dismiss the dialog.
 */
package es.milevik.carsharing.profile.bonusdialog

import android.content.Context
import es.milevik.carsharing.R
import es.milevik.carsharing.common.extensions.NumberFormats
import es.milevik.carsharing.common.extensions.format
import es.milevik.carsharing.common.extensions.orZero
import es.milevik.carsharing.common.ui.base.ViewBindingBaseDialog
import es.milevik.carsharing.common.utils.SpanUtils
import es.milevik.carsharing.databinding.ZoneBonusDialogBinding
import es.milevik.carsharing.model.Incentive

class ZoneBonusDialog constructor(
    context: Context,
) : ViewBindingBaseDialog<ZoneBonusDialogBinding>(
    context = context,
    theme = R.style.TranslucentDialogTheme
) {

    private var incentive: Incentive? = null

    override fun onCreateBinding(): ZoneBonusDialogBinding = ZoneBonusDialogBinding.inflate(
        layoutInflater
    )

    override fun init() {
        super.init()
        binding.run {
            if (incentive == null) {
                dismiss()
            }

            listOf(closeButton, root, okButton).forEach {
                it.setOnClickListener { dismiss() }
            }

            // The underlined phrase and the description both use this formatted value, so the
            // phrase passed to createYellowUnderlinedSpan carries the same amount as the text.
            val bonusApplied = incentive?.value.format(NumberFormats.TwoOptionalDecimals)

            val bonusText = context.getString(R.string.INCETIVES_ZONES_DETAIL_DESCRIPTION, bonusApplied)

            val bonusTextUnderline = context.getString(R.string.BONUS_TITLE_BOLD, bonusApplied)

            binding.bonusText.text = SpanUtils.createYellowUnderlinedSpan(
                context = context,
                text = bonusText,
                phrases = arrayListOf(bonusTextUnderline)
            )

            footer.text = getIncentiveText(incentive)
        }
    }

    /**
     * Before the percentage goes into the footer, a literal % is appended to its formatted value.
     * A null incentive or a null expiry still gives a footer, with the expiry shown as 0.
     */
    private fun getIncentiveText(incentive: Incentive?): String {
        val value = incentive?.value.format(NumberFormats.TwoOptionalDecimals)
        val percentage = incentive?.percentage.format(NumberFormats.TwoOptionalDecimals)
        val tripCost = incentive?.tripCost.format(NumberFormats.TwoOptionalDecimals)

        return context.getString(
            R.string.INCETIVES_ZONES_DETAIL_FOOTER,
            percentage + "%",
            tripCost,
            value,
            incentive?.bonusExpire.orZero().toString()
        )
    }

    companion object {

        private var instance: ZoneBonusDialog? = null

        fun showInstance (
            incentive: Incentive,
            context: Context
        ) {
            if (instance == null) {
                instance = ZoneBonusDialog(context).apply {
                    setOnDismissListener { instance = null }
                }
            }

            // The incentive is replaced even while the dialog is showing, and show() is called
            // only when it is not.
            instance?.run {
                this.incentive = incentive
            }

            if (instance?.isShowing != true) {
                instance?.show()
            }
        }
    }
}

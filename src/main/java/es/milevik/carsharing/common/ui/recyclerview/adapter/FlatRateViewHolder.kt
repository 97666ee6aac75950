/*
 * Renders one flat rate as a euro price and a pluralised duration, and hides the end divider when
 * told the cell is last. setRate formats the string form of the value, appends the euro sign, and
 * takes the time text from getTimeFieldText.
 */
package es.milevik.carsharing.common.ui.recyclerview.adapter

import androidx.core.view.isVisible
import es.milevik.carsharing.R
import es.milevik.carsharing.common.ui.base.BaseViewHolder
import es.milevik.carsharing.data.network.socket.model.FlatRate
import es.milevik.carsharing.data.network.socket.model.FlatRateUnit
import es.milevik.carsharing.databinding.FlatRateViewholderBinding

class FlatRateViewHolder(binding: FlatRateViewholderBinding) :
    BaseViewHolder<FlatRateViewholderBinding>(binding) {
    init {
        binding.valueField.text = "-"
        binding.timeField.text = "-"
    }

    fun setRate(flatRate: FlatRate, isLastItem: Boolean) {

        binding.valueField.text = flatRate.value.toString().let {

            val formattedValue = when {
                // A whole number with only zeros after the dot loses the dot and the zeros: "12.0"
                // becomes "12" and "5.00" becomes "5".
                it.matches("([0-9]+)(\\.)(0+)$".toRegex()) -> it.replace("(\\.)(0+)".toRegex(), "")
                it.contains('.') -> {
                    // afterDot includes the dot itself, so length 1 means the text ends at the dot
                    // and one zero is appended; "12.5" has length 2 and stays as it is.
                    val afterDot = it.substring(it.indexOf('.'))

                    when (afterDot.length) {
                        1 -> it.padEnd(it.length + 1, '0')
                        else -> it
                    }
                }

                else -> it
            }

            "$formattedValue€"
        }
        binding.timeField.text = getTimeFieldText(flatRate.time, flatRate.unit)
        binding.endDivider.isVisible = !isLastItem
    }

    /**
     * Unit strings other than HOUR and DAY give "-". The count both picks the plural form and
     * fills the format argument, so 1 and 3 hours can read differently.
     */
    private fun getTimeFieldText(timeValue: Int, @FlatRateUnit unit: String): String {

        return when (unit) {
            "HOUR" -> {
                context.resources.getQuantityString(
                    R.plurals.flat_rate_unit_hour,
                    timeValue,
                    timeValue
                )
            }

            "DAY" -> {
                context.resources.getQuantityString(
                    R.plurals.flat_rate_unit_days,
                    timeValue,
                    timeValue
                )
            }

            else -> "-"
        }
    }
}

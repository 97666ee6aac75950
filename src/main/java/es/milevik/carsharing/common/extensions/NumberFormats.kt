/*
 * Wraps four fixed DecimalFormat patterns, where # drops trailing zeros and 0 keeps them, so 2.5
 * prints "2.5" or "2.50" with two decimals.
 */
package es.milevik.carsharing.common.extensions

import java.text.DecimalFormat

enum class NumberFormats(private val decimalFormat: DecimalFormat) {
    OneOptionalDecimal(DecimalFormat("#.#")),
    OneRequiredDecimal(DecimalFormat("0.0")),
    TwoOptionalDecimals(DecimalFormat("#.##")),
    TwoRequiredDecimals(DecimalFormat("0.00"));

    fun format(value: Float): String = decimalFormat.format(value)
    fun format(value: Double): String = decimalFormat.format(value)
}

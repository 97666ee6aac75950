/*
 * Small helpers for pixel conversion, rounding, price text and all-non-null checks. dp and sp read
 * the system display metrics rather than a Context, and toPriceText looks up the selected
 * company's country code on every call.
 */
package es.milevik.carsharing.common.extensions

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import androidx.core.content.ContextCompat
import es.milevik.carsharing.common.di.Injector
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import kotlin.math.round

val Int.dp: Int
    get() {
        // Truncates toward zero: at density 2.75, 10.dp is 27, not 28.
        return (this * Resources.getSystem().displayMetrics.density).toInt()
    }

val Double.dp: Int
    get() {
        return (this * Resources.getSystem().displayMetrics.density).toInt()
    }

val Float.sp: Float
    get() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this, Resources.getSystem().displayMetrics)
    }

fun Double.round(decimals: Int): Double {
    var multiplier = 1.0
    // Builds 10^decimals, and zero or negative decimals keep 1.0. round is half-to-even, so
    // 1.25.round(1) gives 1.2.
    repeat(decimals) { multiplier *= 10 }
    return round(this * multiplier) / multiplier
}

fun getColorRes(context: Context, color: Int): Int {
    return ContextCompat.getColor(context, color)
}

fun getFont(context: Context, font: Int) = context.getFont(font)

fun Double?.toPriceText(evenZero: Boolean = false): String {
    // && binds tighter than ||, so null or 0.0 gives an empty string unless evenZero is set.
    return if (this != null && this != 0.0 || evenZero) {
        val symbol: String = Injector.localStorageManager.selectedGlideCompany?.countryCode?.let { countryCode ->
            when {
                "CO" == countryCode -> {
                    val numberFormat = NumberFormat.getNumberInstance(Locale("es", countryCode))
                    numberFormat.minimumFractionDigits = 0
                    numberFormat.maximumFractionDigits = 2
                    // This return leaves toPriceText itself and skips the shared format below.
                    return "$" + numberFormat.format(this ?: 0.0)
                }
                else -> {
                    Currency.getInstance(Locale("", countryCode)).symbol
                }
            }
        } ?: "€"
        return String.format(Locale.getDefault(), "%.2f %s", this, symbol)
    } else ""
}

fun <T : Any> ifLet(vararg elements: T?, closure: (List<T>) -> Unit) {
    if (elements.all { it != null }) {
        closure(elements.filterNotNull())
    }
}

/*
 * Maps promotion and bonus models into PromoViewModel items. It parses end or expiration
 * timestamps in the yyyy-MM-dd HH:mm:ss pattern and displays them as dd/MM/yyyy. Promotions prefer
 * a percentage over a fixed value, while bonuses show the amount still unused.
 */
package es.milevik.carsharing.usecases.profile

import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.extensions.round
import es.milevik.carsharing.model.Bonus
import es.milevik.carsharing.model.Promotion

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

private val formatter: DateTimeFormatter =
    DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

private val displayFormatter: DateTimeFormatter =
    DateTimeFormatter.ofPattern("dd/MM/yyyy")


internal fun Promotion.toPromosViewModel(isPromo: Boolean): PromoViewModel {
    val code = this.voucherCode ?: smallDescription
    return PromoViewModel(
        code = code,
        date = LocalDateTime.parse(endDate, formatter),
        displayDate = LocalDateTime.parse(endDate, formatter).format(displayFormatter),
        value = percentage ?: value ?: 0.0,
        displayValue = percentage?.let { "${it.toInt()}%" }
            ?: value?.let { Injector.appContext.getString(R.string.AMOUNT_TOTAL_VALUE, value) }
            ?: "-",
        description = description,
        isPromo = isPromo
    )
}

internal fun Bonus.toPromosViewModel(): PromoViewModel {
    return PromoViewModel(
        code = generatedCode,
        date = expirationDate?.let { LocalDateTime.parse(it, formatter) },
        displayDate = expirationDate?.let {
            LocalDateTime.parse(it, formatter).format(displayFormatter)
        } ?: "-",
        value = (amount - amountUsed).round(2),
        displayValue = Injector.appContext.getString(
            R.string.AMOUNT_TOTAL_VALUE,
            amount - amountUsed
        ),
        description = reason,
        isAccumulated = true
    )
}

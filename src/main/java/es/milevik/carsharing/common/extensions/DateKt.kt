/*
 * Formats only the date part of a LocalDateTime, dropping the time, in the long localized style of
 * the default locale.
 */
package es.milevik.carsharing.common.extensions

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

fun LocalDateTime.toLocalizedDateString(): String {
    return this.toLocalDate().format(
        DateTimeFormatter
            .ofLocalizedDate(FormatStyle.LONG)
            .withLocale(Locale.getDefault())
    )
}

/*
 * Extension functions on Date that shift or set calendar fields, compare and round dates, and turn
 * them into server strings or localized display text. Each shifting or setting function copies the
 * receiver into a fresh Calendar and returns a new Date, so the receiver is left unchanged. Each
 * formatter builds a new SimpleDateFormat with the default locale, mostly from DateFormats
 * patterns, and the relative-time texts count whole minutes through minutesBefore before choosing
 * the unit to show.
 */
package es.milevik.carsharing.common.dates

import android.content.Context
import es.milevik.carsharing.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Uses the minute-precision server pattern in the default time zone, so seconds and the offset are
 * not written.
 */
fun Date.formatToServerDateTimeNoTimeZone(): String {
    return SimpleDateFormat(
        DateFormats.ServerDateTime, Locale.getDefault()
    ).format(this)
}

/**
 * Calendar carries overflow into larger fields, so adding 90 minutes to 10:45 gives 12:15, and
 * negative amounts go backwards.
 */
fun Date.add(field: Int, amount: Int): Date {
    return Calendar.getInstance().apply {
        time = this@add
        add(field, amount)
    }.time
}

fun Date.addHours(hours: Int): Date {
    return this.add(Calendar.HOUR_OF_DAY, hours)
}

fun Date.addMinutes(minutes: Int): Date {
    return this.add(Calendar.MINUTE, minutes)
}

fun Date.addDays(days: Int): Date {
    return this.add(Calendar.DAY_OF_MONTH, days)
}

fun Date.addYears(years: Int): Date {
    return this.add(Calendar.YEAR, years)
}

/**
 * Calendar is lenient by default, so an out-of-range value rolls over instead of failing:
 * setMinute(75) on a 10 o'clock time gives 11:15.
 */
fun Date.set(field: Int, amount: Int): Date {
    return Calendar.getInstance().apply {
        time = this@set
        set(field, amount)
    }.time
}

fun Date.setHour(hours: Int): Date {
    return this.set(Calendar.HOUR_OF_DAY, hours)
}

fun Date.setMinute(minutes: Int): Date {
    return this.set(Calendar.MINUTE, minutes)
}

fun Date.setSecond(seconds: Int): Date {
    return this.set(Calendar.SECOND, seconds)
}

fun Date.setMillisecond(milliseconds: Int): Date {
    return this.set(Calendar.MILLISECOND, milliseconds)
}

/**
 * Positive when the argument is later than the receiver. A null argument counts as epoch zero,
 * which gives a large negative value. Partial minutes are truncated toward zero, so 89 seconds
 * gives 1.
 */
fun Date.minutesBefore(date: Date?): Long {
    val differenceInMilliseconds = (date?.time ?: 0L) - this.time
    return TimeUnit.MILLISECONDS.toMinutes(differenceInMilliseconds)
}

/**
 * Whole days truncated toward zero, so 47 hours ahead gives 1.
 */
fun Date.daysBefore(date: Date): Long {
    val differenceInMilliseconds = date.time - this.time
    return TimeUnit.MILLISECONDS.toDays(differenceInMilliseconds)
}

fun Date.formatToViewDateDefaults(): String {
    return SimpleDateFormat(DateFormats.FullDate, Locale.getDefault()).format(this)
}

/**
 * Compares dd/MM/yyyy strings, so the day is judged in the default time zone.
 */
fun Date.sameDayAs(date: Date): Boolean {
    return this.formatToViewDateDefaults() == date.formatToViewDateDefaults()
}

/**
 * True only when year, month, day, hour and minute all match, because the server pattern keeps
 * minutes.
 */
fun Date.sameDayAndHour(date: Date): Boolean {
    return this.formatToServerDateTimeNoTimeZone() == date.formatToServerDateTimeNoTimeZone()
}

fun Date.prettyDateTimeShort(context: Context): String {
    return this.prettyDate(context) + " " + this.prettyShortTime()
}

fun Date.prettyDateTime(context: Context): String {
    return this.prettyDate(context) + " " + context.getString(R.string.GL_PREPOSITION_AT) + " " + this.prettyShortTime()
}

fun Date.prettyShortTime(): String {
    return SimpleDateFormat(DateFormats.Time, Locale.getDefault()).format(this)
}

fun Date.fullDateTimeWithoutDay(context: Context): String {
    return SimpleDateFormat(DateFormats.FullDateText, Locale.getDefault()).format(this) + " " + context.getString(R.string.GL_PREPOSITION_AT) + " " + this.prettyShortTime()
}

fun Date.formatToMonthDayTime(): String {
    val sdf = SimpleDateFormat("MMM d, HH:mm", Locale.getDefault())
    return sdf.format(this)
}

fun Date.prettyFullDate(withYear: Boolean = true): String {
    return SimpleDateFormat("EEEE dd MMMM".plus(if (withYear) " yyyy" else ""), Locale.getDefault()).format(this)
}

fun Date.prettyMediumDate(): String {
    return SimpleDateFormat("EEE dd MMM", Locale.getDefault()).format(this)
}

fun Date.prettyDate(
    context: Context,
    capitalized: Boolean = true,
    fullDayOfWeek: Boolean = false
): String {
    // Today's date becomes the localized TODAY text in lower case, and the capitalization step
    // below can turn it back to an initial capital.
    var date = when {
        this.sameDayAs(Date()) -> context.getString(R.string.TODAY).lowercase(Locale.getDefault())
        fullDayOfWeek -> this.prettyFullDate(false)
        else -> this.prettyMediumDate()
    }

    // Strings of one character or none are left as they are.
    if (capitalized && date.length > 1) {
        val firstLetter = date.substring(0, 1).uppercase(Locale.getDefault())
        val rest = date.substring(1)
        date = firstLetter + rest
    }

    return date
}

fun Date.formatToShortTime(): String {
    return SimpleDateFormat(
        DateFormats.Time,
        Locale.getDefault()
    ).format(this)
}

/**
 * Rounds up to the next minute that is a multiple of timeInterval within the hour. For example,
 * 10:07:30 with 15 becomes 10:08:30, then 10:08, then adding 7 gives 10:15, while 10:15:00 stays
 * unchanged. A timeInterval of zero throws on the modulo.
 */
fun Date.getDateSetToNextTimeInterval(timeInterval: Int): Date {
    val calendar = Calendar.getInstance()
    calendar.time = this

    // Only seconds push the time to the next minute. Milliseconds alone are dropped, so
    // 10:15:00.500 stays at 10:15.
    if (calendar.get(Calendar.SECOND) > 0) {
        calendar.add(Calendar.SECOND, 60)
    }
    calendar.set(Calendar.MILLISECOND, 0)
    calendar.set(Calendar.SECOND, 0)
    val minutesToAdd =
        if (calendar.get(Calendar.MINUTE) % timeInterval != 0) timeInterval - (calendar.get(Calendar.MINUTE) % timeInterval) else 0
    calendar.add(Calendar.MINUTE, minutesToAdd)

    return calendar.time
}

/**
 * A null receiver, a null endDate or an end that is not after the start returns the schedule text.
 * Otherwise 135 minutes gives hours with minutes (2, 15), 120 gives hours only and 45 gives
 * minutes only.
 */
fun Date?.bookForText(endDate: Date?, context: Context): String {
    val minutesText = this?.minutesBefore(endDate)?.toInt() ?: -1

    if (minutesText <= 0) {
        return context.getString(R.string.GL_SCHEDULE_BUTTON)
    }

    val minutes = minutesText % 60
    val hours = minutesText / 60
    return if (hours == 0) {
        context.getString(R.string.GL_BOOK_FOR_MINUTES, minutes)
    } else {
        if (minutes == 0) {
            context.getString(R.string.GL_BOOK_FOR_HOURS_WITHOUT_MINUTES, hours)
        } else {
            context.getString(R.string.GL_BOOK_FOR_HOURS_WITH_MINUTES, hours, minutes)
        }
    }
}

/**
 * Returns the date formatted with seconds plus its current local time zone offset
 */
fun Date.formatToServerDateTimeWithTimeZone(): String {
    // XXX writes the offset as +hh:mm, or Z when the offset is zero.
    return SimpleDateFormat(
        "yyyy-MM-dd'T'HH:mm:ssXXX",
        Locale.getDefault()
    ).apply {
        timeZone = TimeZone.getDefault()
    }.format(this)
}

/**
 * Uses only digits and hyphens, down to milliseconds.
 */
fun Date.formatToPhotoNameStyle(): String {
    return SimpleDateFormat(
        /* pattern = */ "yyyy-MM-dd-HH-mm-ss-SSS",
        /* locale = */ Locale.getDefault()
    ).format(this)
}

/**
 * Counts whole minutes from now, so anything less than one minute ahead shows the ready text. Days
 * and hours are rounded to the nearest value: 90 minutes is 1.5 hours and shows 2 hours, and 2000
 * minutes is about 1.39 days and shows 1 day.
 */
fun Date.toBeginsInText(context: Context): String {
    val numberOfMinutes = Date().minutesBefore(this)
    if (numberOfMinutes > 0) {
        val numberOfDays = numberOfMinutes / (60 * 24).toDouble()

        if (numberOfDays >= 1) {
            val amountOfDays = numberOfDays.roundToInt()
            return context.getString(
                R.string.GL_BOOKINGSHORTCUT_EXPECTEDSTART,
                context.resources.getQuantityString(
                    R.plurals.days,
                    amountOfDays,
                    amountOfDays
                )
            )
        }

        val numberOfHours = numberOfMinutes / 60.toDouble()

        if (numberOfHours >= 1) {
            val amountOfHours = numberOfHours.roundToInt()
            return context.getString(
                R.string.GL_BOOKINGSHORTCUT_EXPECTEDSTART, context.resources
                    .getQuantityString(
                        R.plurals.hours,
                        amountOfHours,
                        amountOfHours
                    )
            )
        }

        return context.getString(
            R.string.GL_BOOKINGSHORTCUT_EXPECTEDSTART,
            context.resources.getQuantityString(
                R.plurals.minutes,
                numberOfMinutes.toInt(),
                numberOfMinutes.toInt()
            )
        )
    } else {
        return context.getString(R.string.GL_BOOKINGSHORTCUT_READY)
    }
}

/**
 * Takes the absolute gap, so past and future dates read alike.
 */
fun Date.timeRounded(context: Context): String {
    val elapsedTimeMinutes = abs(Date().minutesBefore(this))
    return getTimeString(elapsedTimeMinutes, context)
}

private fun getTimeString(minutes: Long, context: Context): String {
    // Because of rounding, 720 minutes already shows 1 day and 30 minutes shows 1 hour, so the
    // minutes text appears only below 30 minutes. 719 minutes gives 0 days and then 12 hours.
    val days = (minutes.toDouble() / (60 * 24)).roundToInt()
    if (days > 0)
        return context.resources.getQuantityString(R.plurals.days, days, days)
    val hours = (minutes.toDouble() / 60).roundToInt()
    if (hours > 0)
        return context.resources.getQuantityString(R.plurals.hours, hours, hours)
    return context.resources.getQuantityString(R.plurals.minutes, minutes.toInt(), minutes)
}

/*
 * Holds helpers for reflection, market-aware time formatting and date strings; date parsing uses
 * java.time patterns and turns failures into null or false, while trip times use Joda with a
 * market time zone.
 */
package es.milevik.carsharing.common.utils

import android.content.Context
import es.milevik.carsharing.R
import es.milevik.carsharing.common.firebase.FirebaseConfigHelper
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.model.Location
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlin.reflect.KProperty1
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

object GenericUtils {
    private const val TAG = "GenericUtils"

    /**
     * Returns null when no member has that name, since first throws, or when the value is not of
     * type R, since the reified cast is checked.
     */
    inline fun <reified R : Any?> readInstanceProperty(instance: Any, propertyName: String): R? {
        val result: R? =
            try {
                // property or null if property is not found
                val property = instance::class.members
                    // don't cast here to <Any, R>, it would succeed silently
                    .first { it.name == propertyName } as KProperty1<Any, *>
                // get property value
                property.get(instance) as R?
            } catch (ignored: Exception) {
                null
            }

        return result
    }

    fun convertLongToLocalTime(
        time: Long,
        locationOfTrip: String,
        context: Context
    ): String {
        // The market is found by the trip's location id so that its configured time zone id can be
        // read.
        val market: Location? = MarketManager.markets.firstOrNull { it.id == locationOfTrip }
        val marketConfig = market?.id?.let { FirebaseConfigHelper.getAppDataForMarket(it) }
        var date: DateTime
        if (!marketConfig?.identifierTimeZone.isNullOrEmpty()) {
            date = DateTime(
                time,
                DateTimeZone.forID(marketConfig?.identifierTimeZone)
            )
        } else {
            // With no configured zone, the instant is shown in the device's default zone.
            date = DateTime(time)
        }

        // The full month name and the 24-hour time fill the localized trip date string together
        // with the day and year.
        val month = date.toString("MMMM")
        val time = date.toString("HH:mm")
        return context.getString(
            R.string.TRIP_DETAIL_DATE_FORMATTED,
            date.dayOfMonth.toString(),
            month,
            date.year.toString(),
            time
        )
    }


    /**
     * Turns dd-MM-yyyy into yyyy-MM-dd; invalid or null input gives null.
     */
    fun formatDateFromDisplayToApi(dateString: String?): String? {
        return formatDateString(dateString, "dd-MM-yyyy", "yyyy-MM-dd")
    }

    fun formatDateFromApiToDisplay(dateString: String?): String? {
        // Unlike the reverse direction, an unparsable value is passed through unchanged instead of
        // becoming null.
        return formatDateString(dateString, "yyyy-MM-dd", "dd-MM-yyyy") ?: dateString
    }

    private fun formatDateString(dateString: String?, inputFormatPattern: String, outputFormatPattern: String): String? {
        return try {
            val inputFormatter = DateTimeFormatter.ofPattern(inputFormatPattern)
            val outputFormatter = DateTimeFormatter.ofPattern(outputFormatPattern)
            val date = LocalDate.parse(dateString, inputFormatter)
            date.format(outputFormatter)
        } catch (e: Exception) {
            Logger.e(TAG, "formatDateString: $e")
            null
        }

    }

    /**
     * True only when the whole string parses as a date with the given pattern.
     */
    fun isValidDate(dateString: String?, inputFormatPattern: String): Boolean {
        return try {
            val inputFormatter = DateTimeFormatter.ofPattern(inputFormatPattern)

            LocalDate.parse(dateString, inputFormatter)
            true
        } catch (e: Exception) {
            false
        }
    }


    /**
     * Runs code only when both values are non-null, passing them as non-null types; otherwise
     * returns null.
     */
    inline fun <reified A : Any, reified B : Any, reified R : Any?> lets(a: A?, b: B?, code: (A, B) -> R) : R?{
        return if (a != null && b != null) {
            code(a, b)
        } else {
            null
        }
    }
}

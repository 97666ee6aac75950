/*
 * Holds SimpleDateFormat pattern strings as constants in the companion object of an annotation
 * class. Source retention keeps the annotation itself out of compiled output.
 */
package es.milevik.carsharing.common.dates

@Retention(AnnotationRetention.SOURCE)
annotation class DateFormats {
    companion object {
        /**
         * Minute precision with a literal T and no zone. formatToServerDateTimeNoTimeZone and
         * sameDayAndHour depend on this pattern.
         */
        const val ServerDateTime: String = "yyyy-MM-dd'T'HH:mm"
        const val FullDateTime: String = "yyyy-MM-dd HH:mm:ss"
        const val FullDateTimeReversed: String = "dd-MM-yyyy HH:mm:ss"
        const val ExpirationDate: String = "yyyy-MM-dd HH:mm"
        const val FullDate: String = "dd/MM/yyyy"
        const val Time: String = "HH:mm"
        const val PaymentMethodExpirationDate: String = "yy-MM"
        const val Month: String = "MMMM"
        const val TripItemFullDate: String = "dd/MM/yyyy HH:mm"
        const val TripDetailFullDate: String = "dd/MM/yyyy, HH:mm"
        const val TripItemFullDateAlternative: String = "dd/MMMM/yyyy HH:mm"
        const val FullDateText: String = "MMMM dd, yyyy"
        const val ShortDisplayDate: String = "dd-MM-yyyy"
        const val ShortApiDate: String = "yyyy-MM-dd"
    }
}

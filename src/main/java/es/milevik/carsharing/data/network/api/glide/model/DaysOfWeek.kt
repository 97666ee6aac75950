/*
 * Lists the seven weekdays with Monday first, so Monday's ordinal is 0 and Sunday's is 6.
 */
package es.milevik.carsharing.data.network.api.glide.model

enum class DaysOfWeek {

    MONDAY,
    TUESDAY,
    WEDNESDAY,
    THURSDAY,
    FRIDAY,
    SATURDAY,
    SUNDAY
}

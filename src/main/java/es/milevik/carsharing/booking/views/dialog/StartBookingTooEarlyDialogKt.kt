/*
 * Holds the bundle keys that StartBookingTooEarlyDialog writes and then reads.
 */
@file:JvmName("StartBookingTooEarlyDialogKt")

package es.milevik.carsharing.booking.views.dialog

const val ARG_MINUTES_BEFORE_START = "minutesBeforeStart"
const val ARG_START_DATE = "startDate"

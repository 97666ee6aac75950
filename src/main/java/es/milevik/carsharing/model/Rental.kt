/*
 * Derives a rental's status checks and display timers from its reservation. The state helpers only
 * compare reservation.state, and IDLE and STARTED count as active. Each timer parses a reservation
 * date string, measures the duration against the current UTC time, and formats it with
 * non-breaking spaces. A negative duration is shown as zeros.
 */
package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName
import java.time.Duration
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.concurrent.TimeUnit

data class Rental(
    @SerializedName("deviceInformation") val deviceInformation: DeviceInformation,
    @SerializedName("reservation") val reservation: Reservation,
    @SerializedName("bluetoothInvers") var bluetoothData: List<BluetoothData>?,
    @SerializedName("billingRate") var billingRate: RateAppliedTrip?,
    var vehicle: Vehicle,
    var pricingPlan: PricingPlan?
) {
    /**
     * True cuando el alquiler es parcial. No forma parte de equals/hashCode.
     */
    var isPartial: Boolean = false
}

private const val ELAPSED_TIME_FORMAT = "%02d\u00A0h\u00A0%02d\u00A0min\u00A0%02d\u00A0s"

private const val ELAPSED_TIME_FORMAT_MINUTES = "%02d\u00A0min\u00A0%02d\u00A0s"

private const val REMAINING_TIME_FORMAT = "%02d\u00A0min\u00A0%02d\u00A0s"

private val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

/**
 * Returns null when no VirtualKeyError value matches; with duplicate values the first constant in
 * declaration order wins.
 */
fun String.toVirtualKeyError() = enumValues<VirtualKeyError>().firstOrNull { it.value == this }

val Rental.state get() = reservation.state

fun Rental.isIdle() = reservation.state == ReservationState.IDLE

fun Rental.isStarted() = reservation.state == ReservationState.STARTED

fun Rental.isCancelled() = reservation.state == ReservationState.CANCELLED

fun Rental.isClosed() = reservation.state == ReservationState.CLOSED

fun Rental.isActive(): Boolean {
    return reservation.state == ReservationState.IDLE || reservation.state == ReservationState.STARTED
}

fun Rental.isNotActive() = !isActive()

/**
 * Standby needs both the STARTED state and the parkOn flag.
 */
fun Rental.isInStandByMode() = isStarted() && reservation.parkOn

val Rental.remainingTime: String
    get() {
        val secondsToExpire = reservation.secondsToExpire

        if (secondsToExpire < 0) {
            return String.format(REMAINING_TIME_FORMAT, 0, 0)
        }

        // Minutes are not capped at 59: 3725 seconds gives 62 minutes and 3725 - 3720 = 5 seconds,
        // shown as 62 min 05 s.
        val minutes = TimeUnit.SECONDS.toMinutes(secondsToExpire)
        val seconds = secondsToExpire - minutes * 60

        return String.format(REMAINING_TIME_FORMAT, minutes, seconds)
    }

val Rental.elapsedTime: String
    get() {
        val elapsedSeconds = reservation.elapsedSeconds

        if (elapsedSeconds < 0L) {
            return String.format(ELAPSED_TIME_FORMAT, 0, 0, 0)
        }

        // Example: 3725 seconds gives 1 hour, the remaining 125 seconds give 2 minutes, and 3725 -
        // 3600 - 120 = 5 seconds.
        val hours = TimeUnit.SECONDS.toHours(elapsedSeconds)
        val minutes = TimeUnit.SECONDS.toMinutes(elapsedSeconds - TimeUnit.HOURS.toSeconds(hours))
        val seconds = elapsedSeconds - TimeUnit.HOURS.toSeconds(hours) - (minutes * 60)

        // Under one hour the hour field is dropped, so 125 seconds shows as 02 min 05 s.
        return if (hours > 0) {
            String.format(ELAPSED_TIME_FORMAT, hours, minutes, seconds)
        } else {
            String.format(ELAPSED_TIME_FORMAT_MINUTES, minutes, seconds)
        }
    }

val Reservation.startLocalDateTime: LocalDateTime
    get() = LocalDateTime.parse(parkStart, formatter)

val Reservation.elapsedSeconds: Long
    get() {
        val start = startLocalDateTime
        // parkStart is read as a date-time with no zone and compared with UTC now, so it must hold
        // UTC wall-clock time as yyyy-MM-dd HH:mm:ss; any other shape makes parse throw.
        val now = LocalDateTime.now(ZoneId.of("UTC"))

        return Duration.between(start, now).seconds
    }

val Reservation.expireLocalDateTime: LocalDateTime
    get() = LocalDateTime.parse(expireDate, formatter)

val Reservation.secondsToExpire: Long
    get() {
        val now = LocalDateTime.now(ZoneId.of("UTC"))
        val end = expireLocalDateTime

        // Negative once expireDate has passed, which remainingTime shows as zeros.
        return Duration.between(now, end).seconds
    }

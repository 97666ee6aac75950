/*
 * Holds one booking as read through Gson (the JSON "vehicle" field maps to glideVehicle) and as a
 * Parcelable, and derives display values from its nested start/end locations and its car-sharing
 * or RRS info. priceAmount picks a figure by booking type and state, and safetyDepositText builds
 * on it. calculateKmAndPrice scales free kilometres by nrDays. An empty id switches
 * priceAmountBeforeDiscount and calculateKmAndPrice to their estimate paths. The mutable unlock,
 * damage-report and bluetooth fields are copied into a CachedGlideBooking by toCachedBooking.
 */
package es.milevik.carsharing.data.network.api.glide.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import es.milevik.carsharing.R
import es.milevik.carsharing.common.dates.daysBefore
import es.milevik.carsharing.common.dates.minutesBefore
import es.milevik.carsharing.common.extensions.toPriceText
import es.milevik.carsharing.data.network.api.glide.model.damagereport.AutonomyAndMileageReport
import es.milevik.carsharing.model.CachedGlideBooking
import es.milevik.carsharing.model.CarouselItem
import es.milevik.carsharing.model.FuelType
import es.milevik.carsharing.model.Parking
import es.milevik.carsharing.model.Vehicle
import java.util.Date

@kotlinx.parcelize.Parcelize
data class GlideBooking(
	val type: GlideBookingType? = GlideBookingType.CAR_SHARING,
	var start: GlideDateLocation? = null,
	var end: GlideDateLocation? = null,
	val reservedSeats: Int = 1,
	var carSharingInfo: GlideCarSharingInfo? = null,
	@SerializedName("vehicle") var glideVehicle: GlideVehicle? = null,
	var id: String = "",
	val allowedActions: GlideBookingActions? = null,
	var bluetoothToken: GlideBluetoothToken? = null,
	val currency: String? = null,
	val rrsSharingInfo: RrsSharingInfo? = null,
	val state: GlideBookingState? = null,
	val status: GlideBookingStatus? = null,
	var vehicleUnlockedBefore: Boolean? = null,
	var vehicleUnlocked: Boolean? = null,
	var startDamageReportCompleted: Boolean = false,
	var endDamageReportCompleted: Boolean = false,
	var bluetoothInfoStart: GlideBluetoothInfo? = null,
	var bluetoothInfoEnd: GlideBluetoothInfo? = null,
	var bookingCustomValues: List<GlideCustomValue>? = null,
	val costCenter: String? = null,
	val memberTypeId: String? = null,
	var preBooking: Boolean? = false,
	val replacementVehicle: Boolean? = false,
	var voucherCode: String? = null,
	val startParkingDistanceToSearchPosition: Int? = null,
	var originalBookingId: String? = null,
	var originalBookingPrice: Double? = null,
	var endAutonomyAndMileage: AutonomyAndMileageReport? = null,
) : CarouselItem(), Parcelable {

	companion object {
		/**
		 * Sets only id (empty when the item has none) and status, so type stays CAR_SHARING and
		 * state stays null. With no carSharingInfo, priceAmount falls through to the estimate
		 * branch and gives 0.0.
		 */
		fun fromGlideBookingListItem(listItem: GlideBookingListItem): GlideBooking {
			return GlideBooking(
				id = listItem.bookingId ?: "",
				status = listItem.state,
			)
		}
	}

	/**
	 * First part of the booking id, up to the first '-'.
	 */
	val shortId: String?
		get() = id.split('-').firstOrNull()

	/**
	 * The admin-entered start report wins over the member's; the result is null only when both are
	 * null.
	 */
	val startAutonomyAndMileage: AutonomyAndMileageReport?
		get() = carSharingInfo?.inputAtStartForAdmin ?: carSharingInfo?.inputAtStartForMember

	/**
	 * Vehicle.fromGlide is called on every read, with the start parking and the estimated price
	 * passed in alongside glideVehicle.
	 */
	override val vehicle: Vehicle
		get() = Vehicle.fromGlide(
			glideVehicle,
			start?.parking,
			carSharingInfo?.cost?.estimatedPriceForDuration
		)

	/**
	 * Prefers the start location's parking and falls back to the vehicle's own parking.
	 */
	override val parking: Parking?
		get() = Parking.fromGlide(start?.parking ?: glideVehicle?.parking)

	/**
	 * Checks if the vehicle of this booking is a key less vehicle.
	 */
	val isKeyLess: Boolean
		get() = glideVehicle?.isKeyLess ?: false

	/**
	 * Number of days in which the vehicle was booked.
	 */
	val nrDays: Int
		get() {
			// Gives 0 when either date is missing; calculateKmAndPrice relies on that to leave
			// free kilometres unscaled.
			val startDate = start?.date
			val endDate = end?.date
			return if (startDate != null && endDate != null) startDate.daysBefore(
				endDate
			).toInt() else 0
		}

	/**
	 * Canceled bookings count as past, so priceAmount shows their final total rather than an
	 * estimate.
	 */
	val isPast: Boolean
		get() = state == GlideBookingState.PAST || state == GlideBookingState.CANCELED

	/**
	 * True for electric vehicles that are not scooters, when the end parking requires the charger plugged check.
	 */
	val shouldCheckChargerPluggedWhenFinishing: Boolean
		get() = glideVehicle?.fuelType == FuelType.ELECTRIC && glideVehicle?.isScooter == false && end?.parking?.pluggedCheck == true

	/**
	 * Start parking first, else the parking of the vehicle built by the vehicle getter.
	 */
	val parkingName: String?
		get() = start?.parking?.name ?: vehicle.parking?.name

	val parkingAddress: String?
		get() = start?.parking?.site?.address?.formattedAddress
			?: vehicle.parking?.site?.address?.formattedAddress
	/**
	 * Calculates the price amount based on the booking type
	 * @return The calculated price amount
	 */
	val priceAmount: Double
		get() = when (type) {
			// Branch order matters. Past or canceled takes the final total, and upcoming takes the
			// duration estimate. Any other state with a voucher discount above zero shows the
			// price without the voucher; otherwise it shows the estimate. Any missing cost gives
			// 0.0.
			GlideBookingType.CAR_SHARING -> when {
				isPast -> carSharingInfo?.cost?.totalPriceIncludingTaxes ?: 0.0
				state == GlideBookingState.UPCOMING -> carSharingInfo?.cost?.estimatedPriceForDuration
					?: 0.0
				(carSharingInfo?.cost?.voucherDiscountAmount ?: 0.0) > 0 -> carSharingInfo?.cost?.estimatedPriceWithoutVoucher
					?: 0.0
				else -> carSharingInfo?.cost?.estimatedPriceForDuration ?: 0.0
			}
			// RRS bookings use the net total; a null or other type gives 0.0.
			GlideBookingType.RRS_SHARING -> rrsSharingInfo?.rrsPricingDetails?.totalNetAmount ?: 0.0
			else -> 0.0
		}

	/**
	 * An empty id uses the duration estimate, and any other id uses the estimate without the
	 * voucher.
	 */
	val priceAmountBeforeDiscount: Double
		get() = if (id.isEmpty()) carSharingInfo?.cost?.estimatedPriceForDuration
			?: 0.0 else (carSharingInfo?.cost?.estimatedPriceWithoutVoucher ?: 0.0)

	fun duration(context: Context): String {
		val startDate = start?.date
		val endDate = end?.date
		return if (startDate != null && endDate != null) {
			// For example, 150 minutes gives 2 hours and 30 minutes, so the hours-and-minutes
			// string is used. 45 minutes gives the minutes-only string and 120 the hours-only
			// string. Missing dates give an empty string.
			val totalMinutes = startDate.minutesBefore(endDate)
			val hours = totalMinutes / 60
			val minutes = totalMinutes % 60

			when {
				hours == 0L -> context.getString(R.string.GL_BOOKING_DURATION_MINUTES, minutes)
				minutes == 0L -> context.getString(R.string.GL_BOOKING_DURATION_HOURS, hours)
				else -> context.getString(
					R.string.GL_BOOKING_DURATION_HOURS_AND_MINUTES,
					hours,
					minutes
				)
			}
		} else ""
	}

	fun safetyDepositText(context: Context): String? {
		// Missing cost values become 0.0, so a booking without cost info returns null.
		val deposit = carSharingInfo?.cost?.safetyDeposit ?: 0.0
		val damageDeposit = carSharingInfo?.cost?.damageSafetyDepositAmount ?: 0.0
		val freeKmPerDay = carSharingInfo?.cost?.freeKmPerDay ?: 0.0

		return when {
			// With both deposits positive, the text gets the safety deposit plus priceAmount as
			// one sum, then the damage deposit and priceAmount separately.
			deposit > 0.0 && damageDeposit > 0.0 -> context.getString(
				R.string.GL_BOOKING_HEADER_3_DESC_SAFETY_DAMAGE,
				(deposit + priceAmount).toPriceText(),
				damageDeposit.toPriceText(),
				priceAmount.toPriceText()
			)
			// A freeKmPerDay of exactly 0.0 selects the WITH_FREE_KM resource, which takes only
			// the combined amount.
			deposit > 0.0 -> if (freeKmPerDay == 0.0) {
				context.getString(
					R.string.GL_BOOKING_HEADER_3_DESC_DEPOSIT_SAFETY_WITH_FREE_KM,
					(deposit + priceAmount).toPriceText()
				)
			} else {
				context.getString(
					R.string.GL_BOOKING_HEADER_3_DESC_DEPOSIT_SAFETY,
					(deposit + priceAmount).toPriceText(),
					priceAmount.toPriceText()
				)
			}
			// Reached only when the safety deposit is zero or negative; freeKmPerDay again picks
			// between the two resources.
			damageDeposit > 0.0 -> if (freeKmPerDay == 0.0) {
				context.getString(
					R.string.GL_BOOKING_HEADER_3_DESC_DEPOSIT_DAMAGE_WITH_FREE_KM,
					damageDeposit.toPriceText()
				)
			} else {
				context.getString(
					R.string.GL_BOOKING_HEADER_3_DESC_DEPOSIT_DAMAGE,
					damageDeposit.toPriceText(),
					priceAmount.toPriceText()
				)
			}
			else -> null
		}
	}

	fun calculateKmAndPrice(): Pair<Int, Double> {

		// Both stay zero unless the condition below holds, so other statuses return (0, 0.0).
		var freeKm = 0
		var additionalPricePerKm = 0.0

		// Only computed for scheduled bookings or bookings without an id yet
		val shouldUseFreeKmAndAdditionalPricePerKm = status == GlideBookingStatus.SCHEDULED || id.isEmpty()

		if(shouldUseFreeKmAndAdditionalPricePerKm){
			val rrsPricingDetails = rrsSharingInfo?.rrsPricingDetails
			// included km (rrs) or free km per day (carsharing), multiplied by the number of booked days
			freeKm = (rrsPricingDetails?.includedKms?.toInt() ?: carSharingInfo?.cost?.freeKmPerDay?.toInt() ?: 0).let {
				if (it <= 0) 0 else {
					val nrDays = nrDays
					if (nrDays <= 0) it else nrDays * it
				}
			}
			// Same precedence as above: the RRS per-km price first, then the car-sharing price per
			// km, then 0.0.
			additionalPricePerKm = rrsPricingDetails?.additionalPricePerKm ?: carSharingInfo?.cost?.pricePerKm ?: 0.0
		}

		return Pair(freeKm, additionalPricePerKm)
	}

	/**
	 * Car-sharing dates take precedence, with the RRS dates as fallback.
	 */
	val effectiveStartDate: Date?
		get() = carSharingInfo?.effectiveStartDate ?: rrsSharingInfo?.effectiveStartDate

	val effectiveEndDate: Date?
		get() = carSharingInfo?.effectiveEndDate ?: rrsSharingInfo?.effectiveEndDate

	val hasEffectiveDate: Boolean
		get() = effectiveStartDate != null || effectiveEndDate != null

	/**
	 * Copies only the id and the locally tracked unlock, damage-report and bluetooth fields;
	 * prices and dates are not kept.
	 */
	fun toCachedBooking(): CachedGlideBooking {
		return CachedGlideBooking(
			bookingId = id,
			vehicleUnlockedBefore = vehicleUnlockedBefore,
			vehicleUnlocked = vehicleUnlocked,
			startDamageReportCompleted = startDamageReportCompleted,
			endDamageReportCompleted = endDamageReportCompleted,
			bluetoothInfoStart = bluetoothInfoStart,
			bluetoothInfoEnd = bluetoothInfoEnd,
			bluetoothToken = bluetoothToken
		)
	}
}

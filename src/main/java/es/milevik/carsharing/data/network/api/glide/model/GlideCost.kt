/*
 * Holds a booking's prices and passes them through a Parcel. writeToParcel writes the eight
 * constructor values in declaration order, each behind a presence flag, and then voucherCode as a
 * string. CREATOR reads eight flagged doubles into a list and passes them back by position, so the
 * list order and the constructor order must stay the same.
 */
package es.milevik.carsharing.data.network.api.glide.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The price of a booking: the estimate for its duration with and without the voucher, the final
 * total, the deposits held, and the kilometre allowance.
 */
data class GlideCost(
    val estimatedPriceForDuration: Double? = null,
    val estimatedPriceWithoutVoucher: Double? = null,
    val voucherDiscountAmount: Double? = null,
    val totalPriceIncludingTaxes: Double? = null,
    val safetyDeposit: Double? = null,
    val damageSafetyDepositAmount: Double? = null,
    val freeKmPerDay: Double? = null,
    val pricePerKm: Double? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Each value is preceded by a presence flag: 0 = null, 1 = value follows.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // When only totalPriceIncludingTaxes is set, to 12.5, the parcel gets 0, 0, 0, 1, 12.5, 0,
        // 0, 0, 0 before the voucher code.
        listOf(
            estimatedPriceForDuration,
            estimatedPriceWithoutVoucher,
            voucherDiscountAmount,
            totalPriceIncludingTaxes,
            safetyDeposit,
            damageSafetyDepositAmount,
            freeKmPerDay,
            pricePerKm
        ).forEach {
            if (it == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeDouble(it) }
        }
        // voucherCode is not a constructor property, so it is written separately and set after
        // construction. equals and copy leave it out.
        dest.writeString(voucherCode)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GlideCost> {
            override fun newArray(size: Int) = arrayOfNulls<GlideCost>(size)
            override fun createFromParcel(source: Parcel): GlideCost {
                // Read in the order writeToParcel writes them
                val values = List(8) { if (source.readInt() == 0) null else source.readDouble() }
                return GlideCost(values[0], values[1], values[2], values[3], values[4], values[5], values[6], values[7])
                    .apply { voucherCode = source.readString() }
            }
        }
    }

    /** The voucher code the price was computed with, as the price answer gives it. */
    var voucherCode: String? = null
}

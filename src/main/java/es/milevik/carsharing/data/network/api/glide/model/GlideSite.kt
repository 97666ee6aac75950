/*
 * Describes a parking's site and its booking rules, and crosses component boundaries as a
 * Parcelable, writing its nested address through GlideAddress' own parcel code. The id is written
 * without a flag and read back with !!. For bookingTimeIntervalRoundedTo5, adding 2 before the
 * integer division rounds to the nearest 5: 7 gives 5, 8 gives 10, and 0 or 1 give 5 through the
 * minimum.
 */
package es.milevik.carsharing.data.network.api.glide.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The site a parking belongs to, with its booking rules in minutes.
 */
data class GlideSite(
    val id: String,
    val address: GlideAddress?,
    val carPriorReservation: Int?,
    val bookingTimeInterval: Int?
) : Parcelable {

    /**
     * The booking time step, rounded to the nearest multiple of 5 minutes and at least 5; null
     * when the site gives none.
     */
    val bookingTimeIntervalRoundedTo5: Int?
        get() = bookingTimeInterval?.let { maxOf(5, (it + 2) / 5 * 5) }

    /**
     * Reads fields in exactly the order writeToParcel writes them; nullable values carry a 1/0
     * presence flag.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        if (parcel.readInt() != 0) GlideAddress.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null
    )

    override fun describeContents(): Int = 0

    /**
     * Write order is id, address, carPriorReservation, then bookingTimeInterval; a null value is
     * only a 0 flag with nothing after it.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        if (address == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            address.writeToParcel(dest, flags)
        }
        if (carPriorReservation == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(carPriorReservation)
        }
        if (bookingTimeInterval == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(bookingTimeInterval)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GlideSite> {
            override fun createFromParcel(parcel: Parcel): GlideSite {
                return GlideSite(parcel)
            }

            override fun newArray(size: Int): Array<GlideSite?> {
                return arrayOfNulls(size)
            }
        }
    }
}

/*
 * Holds one incentive amount tied to a booking and lets Android Parcel it. The companion CREATOR
 * rebuilds the object from the parcel.
 */
package es.milevik.carsharing.data.network.api.glide.model

import android.os.Parcel
import android.os.Parcelable

data class GlideIncentives(val incentiveId: String, val incentiveValue: Double, val bookingId: String): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(incentiveId)
        parcel.writeDouble(incentiveValue)
        parcel.writeString(bookingId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GlideIncentives> {
        override fun createFromParcel(parcel: Parcel): GlideIncentives {
            // Reads the fields in the same order writeToParcel wrote them. Each !! throws if a
            // string comes back null.
            return GlideIncentives(
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<GlideIncentives?> {
            return arrayOfNulls(size)
        }
    }
}

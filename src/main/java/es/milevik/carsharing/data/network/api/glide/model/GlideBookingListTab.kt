/*
 * Enum of booking list tabs that can be sent through an Android Parcel, written as its constant
 * name and rebuilt with valueOf.
 */
package es.milevik.carsharing.data.network.api.glide.model

import android.os.Parcel
import android.os.Parcelable

enum class GlideBookingListTab : Parcelable {
    UPCOMING,
    PAST;

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GlideBookingListTab> {
        /**
         * Throws if the string read is null or is not a constant name, so it must read exactly
         * what writeToParcel wrote.
         */
        override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<GlideBookingListTab?> {
            return arrayOfNulls(size)
        }
    }
}

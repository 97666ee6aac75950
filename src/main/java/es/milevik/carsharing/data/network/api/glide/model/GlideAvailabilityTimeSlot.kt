/*
 * Holds one availability slot (an id, start and end dates, and a parking-closed flag) and lets
 * Android pass it through a Parcel. The parcel constructor must read fields in exactly the order
 * writeToParcel writes them, and CREATOR sends unparceling through that constructor.
 */
package es.milevik.carsharing.data.network.api.glide.model

import android.os.Parcel
import android.os.Parcelable

import java.util.Date

data class GlideAvailabilityTimeSlot(
    val id: String? = null,
    val start: Date? = null,
    val end: Date? = null,
    val parkingClosed: Boolean? = null
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readSerializable() as Date?,
        parcel.readSerializable() as Date?,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeSerializable(start)
        dest.writeSerializable(end)
        // The encoding is null → 0, true → 1,1, false → 1,0, so the reader can tell null apart
        // from false.
        if (parkingClosed == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (parkingClosed) 1 else 0)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GlideAvailabilityTimeSlot> = object : Parcelable.Creator<GlideAvailabilityTimeSlot> {
            override fun createFromParcel(parcel: Parcel) = GlideAvailabilityTimeSlot(parcel)
            override fun newArray(size: Int) = arrayOfNulls<GlideAvailabilityTimeSlot?>(size)
        }
    }
}

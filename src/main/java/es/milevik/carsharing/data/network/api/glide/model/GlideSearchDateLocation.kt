/*
 * Holds one end of a search as a date string with an optional address and site id, and makes it
 * Parcelable by hand. writeToParcel and CREATOR must keep the same order: date, then a 1/0 flag
 * followed by the address only when the flag is 1, then siteId.
 */
package es.milevik.carsharing.data.network.api.glide.model

import android.os.Parcel
import android.os.Parcelable

data class GlideSearchDateLocation(
    val date: String? = null,
    val address: GlideAddress? = null,
    val siteId: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(date)
        if (address != null) {
            dest.writeInt(1)
            address.writeToParcel(dest, flags)
        } else
            dest.writeInt(0)
        dest.writeString(siteId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GlideSearchDateLocation> {
            override fun createFromParcel(parcel: Parcel): GlideSearchDateLocation {
                val date = parcel.readString()
                // A 0 flag means no address bytes were written, so the next read is siteId.
                val address = if(parcel.readInt() == 0) null else GlideAddress.CREATOR.createFromParcel(parcel)
                val siteId = parcel.readString()

                return GlideSearchDateLocation(date, address, siteId)
            }

            override fun newArray(size: Int): Array<GlideSearchDateLocation?> {
                return arrayOfNulls(size)
            }
        }
    }
}

/*
 * Parcelable profile summary that writes its nullable active flag as one or two ints so that null
 * survives the parcel round trip.
 */
package es.milevik.carsharing.data.network.api.glide.model

import android.os.Parcel
import android.os.Parcelable

data class GlideMemberProfile(
    val id: String = "",
    val active: Boolean? = false,
    val superCompanyId: String? = "",
    val superCompanyName: String? = ""
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // The inner block runs before the outer writeInt. So null writes [0], true writes [1, 1]
        // and false writes [1, 0].
        parcel.writeInt(if (active == null) 0 else {
            parcel.writeInt(1)
            if(active) 1 else 0
        })
        parcel.writeString(superCompanyId)
        parcel.writeString(superCompanyName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GlideMemberProfile> {
        override fun createFromParcel(parcel: Parcel): GlideMemberProfile {
            // A leading 0 gives null; otherwise the next int holds the flag. The id is never null
            // when written, so the !! holds for parcels that writeToParcel made.
            return GlideMemberProfile(
                parcel.readString()!!,
                if(parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<GlideMemberProfile?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * A service location that travels through a Parcel and prints as its name alone.
 */
package es.milevik.carsharing.authentication.signup.models

import android.os.Parcel
import android.os.Parcelable

data class ServiceLocation(
    val id: String,
    val name: String,
    val isZityLocation: Boolean,
    val isEnabled: Boolean = true,
    val countryCode: String?,
) : Parcelable {

    override fun toString(): String {
        return name
    }

    /**
     * The field order here must match createFromParcel, and booleans are written as 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeInt(if (isZityLocation) 1 else 0)
        dest.writeInt(if (isEnabled) 1 else 0)
        dest.writeString(countryCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ServiceLocation> {
        /**
         * Any nonzero int reads back as true. A null id or name throws, while countryCode may stay
         * null.
         */
        override fun createFromParcel(parcel: Parcel) = ServiceLocation(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readString()
        )

        override fun newArray(size: Int): Array<ServiceLocation?> = arrayOfNulls(size)

    }
}

/*
 * Describes one car (plate, image, model, make, baby-seat flag) and parcels it. Every field is
 * non-null, so the Parcel constructor asserts that each string is present. The boolean goes first
 * as an int, and the read order matches the write order.
 */
package es.milevik.carsharing.data.network.api.glide.model

import android.os.Parcel
import android.os.Parcelable

data class GlideAsset(
        val babySeat: Boolean,
        val licensePlate: String,
        val imageUrl: String,
        val model: String,
        val make: String
) : Parcelable {
    /**
     * The first int becomes `babySeat` (any non-zero value is true). Each `readString()!!` throws
     * NullPointerException if the parcel holds a null string there.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A parcel has no direct boolean write here, so it is stored as 1 or 0. The constructor
        // reads it back as `!= 0`.
        parcel.writeInt(if (babySeat) 1 else 0)
        parcel.writeString(licensePlate)
        parcel.writeString(imageUrl)
        parcel.writeString(model)
        parcel.writeString(make)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GlideAsset> {
        override fun createFromParcel(parcel: Parcel): GlideAsset {
            return GlideAsset(parcel)
        }

        override fun newArray(size: Int): Array<GlideAsset?> {
            return arrayOfNulls(size)
        }
    }
}

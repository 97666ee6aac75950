/*
 * Holds one parking location, with an optional site and coordinates, facility flags and a radius,
 * and lets it travel through an Android Parcel. The Parcel constructor must read fields in exactly
 * the order writeToParcel writes them: strings first, then each nullable nested object behind a
 * 1/0 presence int, then booleans as 1/0 ints, and the radius last.
 */
package es.milevik.carsharing.data.network.api.glide.model

import android.os.Parcel
import android.os.Parcelable

data class GlideParking(
    val id: String,
    val name: String,
    val site: GlideSite?,
    val coordinates: GlideCoordinates?,
    val alwaysOpen: Boolean,
    val privateAccess: Boolean,
    val disabledAccess: Boolean,
    val electricCharging: Boolean,
    val additionalInformation: String?,
    val gsmConnection: Boolean,
    val pluggedCheck: Boolean,
    val radius: Int
) : Parcelable {
    /**
     * Both readString()!! calls throw if id or name came back null, and a reordered read would
     * silently misassign every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() != 0) GlideSite.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) GlideCoordinates.CREATOR.createFromParcel(parcel) else null,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt()
    ) {
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        var out = dest

        out.writeString(id)
        out.writeString(name)
        // each nullable parcelable is preceded by a presence flag
        if(site == null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            site.writeToParcel(out, flags)
        }

        if(coordinates == null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            coordinates.writeToParcel(out, flags)
        }
        // Booleans are written as ints, so true becomes 1, and the constructor maps it back with
        // readInt() != 0.
        out.writeInt(if (alwaysOpen) 1 else 0)
        out.writeInt(if (privateAccess) 1 else 0)
        out.writeInt(if (disabledAccess) 1 else 0)
        out.writeInt(if (electricCharging) 1 else 0)
        out.writeString(additionalInformation)
        out.writeInt(if (gsmConnection) 1 else 0)
        out.writeInt(if (pluggedCheck) 1 else 0)
        out.writeInt(radius)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GlideParking> {
            override fun createFromParcel(parcel: Parcel): GlideParking {
                return GlideParking(parcel)
            }

            override fun newArray(size: Int): Array<GlideParking?> {
                return arrayOfNulls(size)
            }
        }
    }

}

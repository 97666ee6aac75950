/*
 * Parcels an optional date, coordinates and parking as one unit. The date goes through Java
 * serialization, and each nested object is preceded by a 0/1 flag so that a null can be restored.
 * createFromParcel must read in the same order.
 */
package es.milevik.carsharing.data.network.api.glide.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class GlideDateLocation(
    val date: Date? = null,
    val coordinates: GlideCoordinates? = null,
    val parking: GlideParking? = null
): Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // A null date is written with no flag; the read side casts to Date? so that null comes
            // back as null.
            writeSerializable(date)

            coordinates?.let {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            } ?: run {
                dest.writeInt(0)
            }

            // Parking follows coordinates; swapping these two blocks without swapping the reads
            // would misread each flag.
            parking?.let {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            } ?: run {
                dest.writeInt(0)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GlideDateLocation> = object : Parcelable.Creator<GlideDateLocation> {
            override fun createFromParcel(parcel: Parcel): GlideDateLocation {
                return GlideDateLocation(
                    parcel.readSerializable() as Date?,
                    if (parcel.readInt() == 0) { null } else { GlideCoordinates.CREATOR.createFromParcel(parcel) },
                    if (parcel.readInt() == 0) { null } else { GlideParking.CREATOR.createFromParcel(parcel) }
                )
            }

            override fun newArray(size: Int): Array<GlideDateLocation?> {
                return arrayOfNulls(size)
            }
        }
    }
}

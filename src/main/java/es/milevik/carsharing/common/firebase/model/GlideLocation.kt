/*
 * Holds an optional identifier and an optional coordinate list, and makes them Parcelable so
 * Android can pass them between components. writeToParcel and CREATOR.createFromParcel must use
 * the same field order: the id string, a presence flag, then the count and each double.
 */
package es.milevik.carsharing.common.firebase.model

import android.os.Parcel
import android.os.Parcelable

data class GlideLocation(
    val id: String? = "",
    val defaultCoordinates: List<Double>? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // A flag marks whether the coordinate list is present, followed by its size and values
        if (defaultCoordinates == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(defaultCoordinates.size)
            for (coordinate in defaultCoordinates) {
                dest.writeDouble(coordinate)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<GlideLocation> {
        override fun createFromParcel(parcel: Parcel): GlideLocation {
            val id = parcel.readString()
            // A zero flag gives back null, so a null list and an empty list stay distinct: an
            // empty list writes flag 1 and then size 0.
            val coords = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                // The list is sized to the written count, so reading never has to grow it.
                val list = ArrayList<Double>(size)
                for (i in 0 until size) {
                    list.add(parcel.readDouble())
                }
                list
            }
            return GlideLocation(
                id,
                coords
            )
        }

        override fun newArray(size: Int): Array<GlideLocation?> {
            return arrayOfNulls<GlideLocation>(size)
        }
    }
}

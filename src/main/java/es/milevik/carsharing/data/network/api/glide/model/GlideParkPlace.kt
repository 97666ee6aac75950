/*
 * Identifies a parking space by park, module, floor and space, with an optional car token and
 * sub-category, for passing through Android Parcels. writeToParcel writes six strings in
 * constructor order, and the Parcel constructor used by CREATOR reads them back in that order.
 */
package es.milevik.carsharing.data.network.api.glide.model

import android.os.Parcel
import android.os.Parcelable

data class GlideParkPlace(
    val carToken: String?,
    val module: String,
    val floor: String,
    val subCategory: String?,
    val parkId: String,
    val space: String
) : Parcelable {
    /**
     * Only carToken and subCategory may come back null. The other four are asserted non-null with
     * !!, so a parcel holding null there throws on read.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(carToken)
        parcel.writeString(module)
        parcel.writeString(floor)
        parcel.writeString(subCategory)
        parcel.writeString(parkId)
        parcel.writeString(space)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GlideParkPlace> {
            override fun createFromParcel(parcel: Parcel): GlideParkPlace {
                return GlideParkPlace(parcel)
            }

            override fun newArray(size: Int): Array<GlideParkPlace?> {
                return arrayOfNulls(size)
            }
        }
    }
}

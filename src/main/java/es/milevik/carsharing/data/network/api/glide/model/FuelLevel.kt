/*
 * Wraps a fuel percentage, formats it for display and parcels it as a single int.
 */
package es.milevik.carsharing.data.network.api.glide.model

import android.os.Parcel
import android.os.Parcelable

data class FuelLevel(val percentage: Int):Parcelable {
    /**
     * Caps the value at 100 but does not raise low values. So 130 gives "100%" and -5 gives "-5%".
     * The stored `percentage` is left unchanged.
     */
    fun getLevel():String{
        val limitedPercentage = if(percentage>100) 100 else percentage
        return "$limitedPercentage%"
    }



    /**
     * Reads back the single int that `writeToParcel` writes.
     */
    constructor(parcel: Parcel) : this(parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(percentage)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FuelLevel> {
        override fun createFromParcel(parcel: Parcel): FuelLevel {
            return FuelLevel(parcel)
        }

        override fun newArray(size: Int): Array<FuelLevel?> {
            return arrayOfNulls(size)
        }
    }
}

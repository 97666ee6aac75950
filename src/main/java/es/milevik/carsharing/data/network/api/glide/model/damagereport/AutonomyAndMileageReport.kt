/*
 * Holds a mileage in kilometres and an autonomy percentage as a Parcelable, so Android can write
 * it into a Parcel and rebuild it through CREATOR.
 */
package es.milevik.carsharing.data.network.api.glide.model.damagereport

import android.os.Parcel
import android.os.Parcelable

/**
 * Report about autonomy(%) and mileage(in km)
 */
data class AutonomyAndMileageReport(val mileageInKm: Int, val autonomyInPercentage: Int) :
        Parcelable {

    /**
     * Reads the two ints in the order writeToParcel writes them: mileage first, then autonomy.
     * Swapping either side would silently exchange the two values.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(mileageInKm)
        parcel.writeInt(autonomyInPercentage)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AutonomyAndMileageReport> {
        override fun createFromParcel(parcel: Parcel): AutonomyAndMileageReport {
            return AutonomyAndMileageReport(parcel)
        }

        override fun newArray(size: Int): Array<AutonomyAndMileageReport?> {
            return arrayOfNulls(size)
        }
    }
}
